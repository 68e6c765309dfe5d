package com.jalroza.paliptvpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Function;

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

    /**
     * Points the proxy at a server of the test's own, which answers every request with the bytes
     * that answer makes of its body (the form, for the API).
     */
    static HttpServer proxyTo(Function<String, byte[]> answer) throws IOException {
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", exchange -> {
            byte[] body = answer.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        own.setExecutor(Executors.newCachedThreadPool());
        own.start();
        System.setProperty("http.proxyPort", "" + own.getAddress().getPort());
        return own;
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

    /** The width to height ratio that a player's video surface is laid out with. */
    static float shownRatio(Activity player) {
        ViewGroup.LayoutParams surface = player.findViewById(R.id.surface).getLayoutParams();
        return surface.width / (float) surface.height;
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
