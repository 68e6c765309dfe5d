/*
 * Holds activation details as one process-wide object, read lazily from the "ActivationInfo"
 * preferences and written back by save. On its first call getInstance loads every field, using
 * null for any key not stored, and afterwards returns that same instance. Callers change the
 * public fields and call save to persist them.
 */
package com.jalroza.paliptvpro;

import android.content.Context;
import android.content.SharedPreferences;

public class Account {
    /**
     * This initializer only remains on objects built directly with new Account(); getInstance
     * overwrites key with the stored value or null.
     */
    public String key = "11112222";
    public String expireDate;
    public String username;
    public String password;
    public String codeId;
    public String host;
    public String apkPageUrl;
    public String userAgent;

    private static Account instance = null;

    public static Account getInstance() {
        if (instance == null) {
            SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("ActivationInfo", Context.MODE_PRIVATE);
            instance = new Account();
            instance.key = preferences.getString("key", null);
            instance.expireDate = preferences.getString("expire", null);
            instance.username = preferences.getString("username", null);
            instance.password = preferences.getString("password", null);
            instance.codeId = preferences.getString("code_id", null);
            instance.host = preferences.getString("host", null);
            instance.apkPageUrl = preferences.getString("apk_page", null);
            instance.userAgent = preferences.getString("user_agent", null);
        }

        return instance;
    }

    /**
     * A stream's address on the account's server, e.g. streamUrl("live", 7, ".ts") gives
     * host/live/username/password/7.ts.
     */
    public String streamUrl(String type, int id, String extension) {
        return host + "/" + type + "/" + username + "/" + password + "/" + id + extension;
    }

    public void save() {
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("ActivationInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key", key);
        editor.putString("expire", expireDate);
        editor.putString("username", username);
        editor.putString("password", password);
        editor.putString("code_id", codeId);
        editor.putString("host", host);
        editor.putString("apk_page", apkPageUrl);
        editor.putString("user_agent", userAgent);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads see the values immediately.
        editor.apply();
    }
}
