/*
 * Fetches the category and channel lists from the server and files them into the shared
 * MyApplication.categories list, then reports the outcome through LoadCallback. load() sends the
 * categories request. Its response is parsed into Category objects, and only then is the channels
 * request sent, so channel lookups find the categories already in the list. Each parsed channel is
 * appended to the channels of the category whose id matches, found through an id-to-index cache.
 * After the channels are parsed, an update request goes out without waiting for its reply and
 * onSuccess fires; a request error or an unparsable channels response calls onFailure instead.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.SparseIntArray;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentLoader {
    ServerUrls urls = new ServerUrls();
    public Boolean loaded = false;

    private Context context;
    private LoadCallback listener;

    /**
     * Used here only to clear the stored categories before a new category list is parsed.
     */
    private DataManager dbHelper;
    private VolleySingleton volleySingleton;
    private RequestQueue requestQueue;

    /**
     * Set once parseCategories has sent the channels request.
     */
    private Boolean categoriesLoaded = false;
    /**
     * Set once the channel array has been parsed, even if some items in it were skipped.
     */
    private Boolean channelsLoaded = false;

    private Handler handler;

    // category id -> index in MyApplication.categories, -1 when not found
    private SparseIntArray categoryIndexCache;

    public ContentLoader(LoadCallback listener) {
        context = MyApplication.getAppContext();
        this.listener = listener;

        dbHelper = new DataManager(context);
        volleySingleton = VolleySingleton.getInstance();
        requestQueue = volleySingleton.getRequestQueue();

        handler = new Handler();

        categoryIndexCache = new SparseIntArray();
    }

    /**
     * Finds the position in MyApplication.categories of the category with this id by a linear
     * scan, and remembers the answer so later channels of the same category skip the scan.
     * Example: categories with ids [5, 9, 12] and a lookup of 12 scan j = 0..2, store 12 -> 2 and
     * return 2. A second lookup of 12 returns 2 straight from the cache. Cached indexes stay right
     * only while the list is not reordered or shortened.
     */
    private int findCategoryIndex(int categoryId) {
        int catIndex = categoryIndexCache.get(categoryId, -1);

        if (catIndex == -1) {
            for (int j = 0; j < MyApplication.categories.size(); ++j) {
                if (MyApplication.categories.get(j).id == categoryId) {
                    catIndex = j;
                    break;
                }
            }

            // Misses are stored as -1 too, so an id absent at its first lookup stays -1 for this
            // loader even if the list gains that category later.
            categoryIndexCache.put(categoryId, catIndex);
        }

        return catIndex;
    }

    /**
     * Takes the channel array as text and turns each element into a Channel under its category. A
     * failure on one item is swallowed and that item skipped, so a partial list still counts as
     * success. These failures include a missing or mistyped field, or no category with a matching
     * id. onFailure is called only when the text as a whole is not a JSON array.
     */
    private void parseChannels(final String response) {
        Log.i("Content", response);

        try {
            JSONArray js = new JSONArray(response);

            for (int i = 0; i < js.length(); ++i) {

                try {
                    JSONObject channelItem = js.getJSONObject(i);

                    Channel current = new Channel();
                    // getInt and getString throw JSONException when a key is missing or cannot be
                    // converted, which drops this channel through the per-item catch.
                    current.id = channelItem.getInt("id");
                    current.name = channelItem.getString("stream_display_name");
                    String url = channelItem.getString("stream_icon");
                    current.number = channelItem.getInt("view_order");
                    current.imageUrl = url;
                    // category_id is optional: any failure reading it files the channel under
                    // category 0.
                    try {
                        current.categoryId = channelItem.getInt("category_id");
                    } catch (Exception ex) {
                        current.categoryId = 0;
                    }
                    current.position = 0;

                    // With no matching category, findCategoryIndex gives -1 and get(-1) throws, so
                    // the channel is dropped by the catch below rather than added anywhere.
                    MyApplication.categories.get(findCategoryIndex(current.categoryId)).channels.add(current);

                    Log.i("cat_123", ""+ MyApplication.categories.get(0).channels.size());
                    Log.i("cat_123", ""+ MyApplication.categories.get(1).channels.size());
                    Log.i("cat_123", ""+ MyApplication.categories.get(2).channels.size());
                } catch (Exception ex) {
                }
            }

            channelsLoaded = true;

            // Sent before onSuccess and without waiting, so the listener hears of success before
            // this request finishes, and its result never changes the outcome.
            requestChannelUpdate();

            listener.onSuccess();

        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailure();
        }
    }

    /**
     * Maps one category object to a Category. All five keys are required: a missing or mistyped
     * one throws JSONException to the caller, which then skips that item. It is static and touches
     * no loader state.
     */
    static Category parseCategory(JSONObject catItem) throws JSONException {
        Category curCat = new Category();
        curCat.id = catItem.getInt("id");
        curCat.name = catItem.getString("category_name");
        curCat.imageUrl = catItem.getString("category_icon");
        curCat.sortOrder = catItem.getInt("view_order");
        curCat.parentId = catItem.getInt("parent");
        return curCat;
    }

    /**
     * Clears the stored categories, then appends each valid category to the shared list and skips
     * bad items. Only after that loop does it request channels, because parseChannels looks each
     * channel's category up in that list.
     */
    private void parseCategories(JSONArray categories) {

        try {
            dbHelper.clearCategories();

            for (int i = 0; i < categories.length(); ++i) {

                try {
                    JSONObject catItem = categories.getJSONObject(i);
                    MyApplication.categories.add(parseCategory(catItem));
                } catch (Exception ex) {
                }
            }

            requestChannels();
            categoriesLoaded = true;
        } catch (Exception ex) {
            listener.onFailure();
        }
    }

    /**
     * Sends mode=packages. The response goes to parseCategories; any Volley error ends the load
     * with onFailure, and no channels are requested.
     */
    private void requestCategories() {
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("mode", "packages");
        } catch (JSONException e) {

            e.printStackTrace();
        }

        ApiClient.getInstance().request(parameter, new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(JSONArray jsonArray) {
                parseCategories(jsonArray);
            }

            @Override
            public void onError(VolleyError error) {
                // Appending an empty string turns a null error message into the text null.
                Log.i("Categories ERROR: ", error.getMessage() + "");
                listener.onFailure();
            }
        });
    }

    /**
     * Sends mode=update_ch with the account's codeId. The reply is ignored and errors are only
     * logged.
     */
    private void requestChannelUpdate() {

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("mode", "update_ch");
            parameter.put("id", Account.getInstance().codeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ApiClient.getInstance().request(parameter, new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(JSONArray jsonArray) {
                // nothing needed
            }

            @Override
            public void onError(VolleyError error) {
                Log.i("Update CH: ", error.getMessage() + "");
            }
        });
    }

    /**
     * Sends mode=channels. On success the array is turned back into text, which parseChannels
     * parses again. A Volley error calls onFailure.
     */
    private void requestChannels() {

        JSONObject parameter = new JSONObject();
        try {
            parameter.put("mode", "channels");

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        ApiClient.getInstance().request(parameter, new ApiClient.ResponseCallback() {

            @Override
            public void onResponse(JSONArray jsonArray) {

                parseChannels(jsonArray.toString());
            }

            @Override
            public void onError(VolleyError error) {
                Log.i("Channels ERROR: ", error.getMessage() + "");

                listener.onFailure();
            }
        });
    }

    /**
     * Starts the chain; every later step runs from the request callbacks, so the result arrives
     * only through the listener.
     */
    public void load() {
        requestCategories();
    }

    /**
     * Receives the result of load(): onSuccess after the channels are parsed, onFailure after a
     * request error or an unparsable response.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailure();
    }
}
