package com.jalroza.paliptvpro;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import mediaserver.MediaServer;

/**
 * Runs the app against the media-server stand-in (stubs/server): starts it once, points the JVM's
 * HTTP proxy at it, and writes its account into the ActivationInfo preferences, as the activation
 * would.
 */
class AppTestSupport {
    static MediaServer server;

    static void activate() throws Exception {
        if (server == null) server = MediaServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.port());
        JSONObject account = server.account();
        MyApplication.getAppContext().getSharedPreferences("ActivationInfo", Context.MODE_PRIVATE).edit()
                .putString("username", account.getString("username"))
                .putString("password", account.getString("password"))
                .putString("code_id", account.getString("code_id"))
                .putString("expire", account.getString("expire"))
                .putString("user_agent", account.getString("user_agent"))
                .putString("apk_page", account.getString("apk_page"))
                .putString("host", server.address())
                .commit();
    }

    /** Points the proxy at a closed port, so that the server can't be reached. */
    static void serverDown() {
        System.setProperty("http.proxyPort", "9");
    }

    /** Runs the main looper, and waits for answers from the network, until the condition holds. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** The address that LibVLC was last asked to play, as its stand-in logs it. */
    static String lastPlayed() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LibVLC");
        return logs.get(logs.size() - 1).msg.substring("play ".length());
    }

    static String liveUrl(int channelId) {
        return server.address() + "/live/user/password/" + channelId + ".ts";
    }

    /** Loads the live content as the start screen does. */
    static void loadContent() throws Exception {
        final boolean[] done = new boolean[1];
        new ContentLoader(new ContentLoader.LoadCallback() {
            public void onSuccess() {
                done[0] = true;
            }

            public void onFailure() {
            }
        }).load();
        waitUntil(() -> done[0]);
    }
}
