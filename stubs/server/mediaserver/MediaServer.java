// Stand-in for the app's media server: serves the API and the stream files
// described in media-server.json, for runs and tests (the real server can't be had).
package mediaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class MediaServer {
    /** Folder holding media-server.json, streams/, icons/ and apps/, relative to the working directory. */
    private static final String DIR = "stubs/server";
    private static final String[] CATEGORY_FIELDS = {"id", "category_name", "category_icon", "view_order", "parent"};
    private static final String[] LOCKED_CATEGORY_FIELDS = {"id", "category_name", "category_icon", "view_order", "parent", "locked"};
    private static final String[] CHANNEL_FIELDS = {"id", "stream_display_name", "stream_icon", "view_order", "category_id"};
    private static final String[] ITEM_FIELDS = {"id", "stream_display_name", "stream_icon", "category_id"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final JSONObject data;
    private final File dir;

    private MediaServer(HttpServer server, ExecutorService executor, JSONObject data, File dir) {
        this.server = server;
        this.executor = executor;
        this.data = data;
        this.dir = dir;
    }

    public static MediaServer start(int port) throws IOException {
        File dir = new File(DIR);
        JSONObject data;
        try {
            byte[] bytes = Files.readAllBytes(new File(dir, "media-server.json").toPath());
            data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("bad media-server.json: " + e.getMessage(), e);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "media-server");
                t.setDaemon(true);
                return t;
            }
        });
        final MediaServer ms = new MediaServer(http, executor, data, dir);
        http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override public void handle(HttpExchange exchange) {
                ms.handle(exchange);
            }
        });
        http.setExecutor(executor);
        http.start();
        return ms;
    }

    public String address() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public JSONObject account() {
        return data.optJSONObject("account");
    }

    public static void main(String[] args) throws Exception {
        MediaServer ms = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(ms.address());
        new CountDownLatch(1).await();
    }

    private void handle(HttpExchange ex) {
        try {
            if ("POST".equals(ex.getRequestMethod())) api(ex);
            else get(ex, ex.getRequestURI().getPath());
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain; charset=utf-8", bytes("error: " + e + "\n"));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private int api(HttpExchange ex) throws IOException {
        Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        String mode = form.get("mode");
        Object answer = null;
        if ("packages".equals(mode)) {
            answer = select("live_categories", CATEGORY_FIELDS, null);
        } else if ("channels".equals(mode)) {
            answer = select("channels", CHANNEL_FIELDS, null);
        } else if ("update_ch".equals(mode)) {
            if (account().optString("code_id").equals(form.get("id"))) answer = new JSONArray();
        } else if ("movie_categories".equals(mode) || "series_categories".equals(mode)) {
            answer = select(mode, LOCKED_CATEGORY_FIELDS, null);
        } else if (("movies".equals(mode) || "series".equals(mode)) && form.get("category_id") != null) {
            answer = select(mode, ITEM_FIELDS, form.get("category_id"));
        }
        if (answer == null) {
            return send(ex, 400, "text/plain; charset=utf-8", bytes("bad request: mode=" + mode + "\n"));
        }
        return send(ex, 200, "application/json; charset=utf-8", bytes(answer.toString()));
    }

    /** The named array's entries with only the given fields, optionally only those in one category. */
    private JSONArray select(String key, String[] fields, String categoryId) {
        JSONArray source = data.optJSONArray(key);
        JSONArray out = new JSONArray();
        for (int i = 0; source != null && i < source.length(); i++) {
            JSONObject item = source.optJSONObject(i);
            if (categoryId != null && !categoryId.equals(item.optString("category_id"))) continue;
            JSONObject picked = new JSONObject();
            for (String f : fields) {
                try {
                    picked.put(f, item.opt(f));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            out.put(picked);
        }
        return out;
    }

    private int get(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/", -1);
        if (parts.length == 3 && ("icons".equals(parts[1]) || "apps".equals(parts[1]))) {
            String name = parts[2];
            File file = new File(new File(dir, parts[1]), name);
            if (name.isEmpty() || name.contains("..") || name.contains("\\") || !file.isFile()) return notFound(ex);
            return send(ex, 200, contentType(name), Files.readAllBytes(file.toPath()));
        }
        if (parts.length != 5) return notFound(ex);
        String key;
        String ext;
        if ("live".equals(parts[1])) {
            key = "channels";
            ext = ".ts";
        } else if ("movie".equals(parts[1])) {
            key = "movies";
            ext = ".mp4";
        } else if ("series".equals(parts[1])) {
            key = "series";
            ext = ".mp4";
        } else {
            return notFound(ex);
        }
        JSONObject acc = account();
        if (!acc.optString("username").equals(parts[2]) || !acc.optString("password").equals(parts[3])) {
            return send(ex, 403, "text/plain; charset=utf-8", bytes("forbidden\n"));
        }
        if (!parts[4].endsWith(ext)) return notFound(ex);
        String id = parts[4].substring(0, parts[4].length() - ext.length());
        JSONArray items = data.optJSONArray(key);
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (id.equals(item.optString("id")) && item.has("file")) {
                File file = new File(dir, item.optString("file"));
                if (!file.isFile()) return notFound(ex);
                return send(ex, 200, ".ts".equals(ext) ? "video/mp2t" : "video/mp4", Files.readAllBytes(file.toPath()));
            }
        }
        return notFound(ex);
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".html")) return "text/html; charset=utf-8";
        return "application/octet-stream";
    }

    private static int notFound(HttpExchange ex) throws IOException {
        return send(ex, 404, "text/plain; charset=utf-8", bytes("not found\n"));
    }

    private static int send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
        return code;
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
