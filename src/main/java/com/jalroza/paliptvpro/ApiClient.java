/*
 * Sends the app's requests to the server's API: each request's fields are POSTed as a form to
 * ServerUrls' API address on Volley's queue, and the JSON array that the server answers, or the
 * error, goes to the caller's callback on the main thread.
 */
package com.jalroza.paliptvpro;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ApiClient {
    private static ApiClient instance = null;

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }

        return instance;
    }

    public void request(final JSONObject parameters, final ResponseCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, new ServerUrls().getApiUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(response);
                } catch (JSONException e) {
                    callback.onError(new ParseError(e));
                    return;
                }
                callback.onResponse(jsonArray);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                Iterator<String> keys = parameters.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, parameters.optString(key));
                }
                return params;
            }
        };
        VolleySingleton.getInstance().getRequestQueue().add(request);
    }

    public interface ResponseCallback {
        void onResponse(JSONArray jsonArray);

        void onError(VolleyError error);
    }
}
