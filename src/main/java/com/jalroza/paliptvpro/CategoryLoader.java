/*
 * Loads the movie or the series categories from the server through ApiClient, read as
 * ContentLoader reads the live ones plus locked, and hands the list to its callback.
 */
package com.jalroza.paliptvpro;

import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CategoryLoader {
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void loadMovieCategories() {
        load("movie_categories");
    }

    public void loadSeriesCategories() {
        load("series_categories");
    }

    private void load(String mode) {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("mode", mode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().request(parameter, new ApiClient.ResponseCallback() {
            @Override
            public void onResponse(JSONArray jsonArray) {
                List<Category> categories = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    try {
                        JSONObject catItem = jsonArray.getJSONObject(i);
                        Category category = ContentLoader.parseCategory(catItem);
                        category.locked = catItem.getInt("locked");
                        categories.add(category);
                    } catch (Exception ex) {
                    }
                }
                callback.onLoaded(categories);
            }

            @Override
            public void onError(VolleyError error) {
                Log.i("Categories ERROR: ", error.getMessage() + "");
            }
        });
    }

    public interface Callback {
        void onLoaded(List<Category> categories);
    }
}
