// Stands in for the app's own server (API host, game/music downloads, uploaded-media host) and, through OssEndpoint, the Aliyun OSS endpoint; for local runs and tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start()} (returns the base URL) or {@code main}. It listens on 127.0.0.1:
 * <ul>
 * <li>{@code <base>/?action=api&name=<action>} – the app's actions (GET query and/or form POST body), see {@link Api};</li>
 * <li>{@code <base>/?action=page&name=<page>} – the privacy/about pages;</li>
 * <li>{@code <base>/files/<name>} – the catalogue files (stubs/stubserver/catalogue.json and the files it lists);</li>
 * <li>{@code <base>/media/<key>} – objects uploaded through the OSS stand-in (the app's image prefix).</li>
 * </ul>
 * start() also sets the system properties mecool.host, mecool.oss and mecool.img that API reads, and
 * http.proxyHost/http.proxyPort so the OSS SDK's uploads reach OssEndpoint (see {@link #ossEndpoint()}).
 */
public final class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static HttpServer http;
    private static OssEndpoint oss;
    private static int lastHttpPort, lastOssPort;

    private StubServer() {
    }

    /** Starts a fresh server (empty state) and returns its base URL, e.g. http://127.0.0.1:41234 */
    public static synchronized String start() throws IOException {
        stop();
        File dir = dataDir();
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Map<String, byte[]> files = new HashMap<>();
        List<JsonObject> games = list(catalogue, "games"), music = list(catalogue, "music");
        for (JsonObject o : games) {
            for (String k : new String[]{"file", "logo", "icon"}) files.put(o.get(k).getAsString(), read(dir, o.get(k).getAsString()));
        }
        for (JsonObject o : music) {
            for (String k : new String[]{"file", "logo"}) files.put(o.get(k).getAsString(), read(dir, o.get(k).getAsString()));
        }
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        http = bind(lastHttpPort);
        lastHttpPort = http.getAddress().getPort();
        String base = "http://127.0.0.1:" + lastHttpPort;
        Api api = new Api(base + "/files/", base + "/media/", games, music, files);
        http.createContext("/", ex -> {
            try {
                handle(ex, api, files, objects);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        try {
            oss = new OssEndpoint(lastOssPort, objects);
        } catch (IOException e) {
            oss = new OssEndpoint(0, objects);
        }
        lastOssPort = oss.port();
        System.setProperty("mecool.host", host());
        System.setProperty("mecool.oss", ossEndpoint());
        System.setProperty("mecool.img", imgPrefix());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(oss.port()));
        return base;
    }

    public static synchronized void stop() {
        if (http != null) http.stop(0);
        if (oss != null) oss.close();
        http = null;
        oss = null;
        for (String k : new String[]{"mecool.host", "mecool.oss", "mecool.img", "http.proxyHost", "http.proxyPort"}) System.clearProperty(k);
    }

    /** API host (value of mecool.host). */
    public static String host() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /**
     * OSS endpoint (value of mecool.oss). The OSS SDK 2.9.5 sends a null Host header for an IP endpoint (and
     * under Robolectric every resolvable name counts as an IP), so the endpoint keeps an *.aliyuncs.com name
     * and plain-HTTP traffic to it reaches OssEndpoint through the JVM proxy settings (http.proxyHost/Port,
     * set by start(); the default http.nonProxyHosts keeps 127.0.0.1 direct).
     */
    public static String ossEndpoint() {
        return "http://oss-stub.aliyuncs.com";
    }

    /** Port of the OSS stand-in (value of http.proxyHost's http.proxyPort). */
    public static int ossPort() {
        return oss.port();
    }

    /** Public prefix of uploaded objects (value of mecool.img). */
    public static String imgPrefix() {
        return host() + "/media/";
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Stub server: " + start());
        System.out.println("Point the app at it with: -Dmecool.host=" + host() + " -Dmecool.oss=" + ossEndpoint()
                + " -Dmecool.img=" + imgPrefix() + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + ossPort());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex, Api api, Map<String, byte[]> files, Map<String, byte[]> objects) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/") || path.startsWith("/media/")) {
            String name = path.substring(7);
            byte[] data = (path.startsWith("/files/") ? files : objects).get(name);
            if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else sendFile(ex, data, name);
            return;
        }
        Map<String, String> p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equals(ex.getRequestMethod())) {
            form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        String action = p.getOrDefault("action", ""), name = p.getOrDefault("name", "").trim();
        if ("api".equals(action)) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(api.handle(name, p)).getBytes(StandardCharsets.UTF_8));
        } else if ("page".equals(action)) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>"
                    + name + "</h1></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(Api.m("code", 404, "errmsg", "unknown action")).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves a whole file or one "Range: bytes=a-b" slice of it. */
    private static void sendFile(HttpExchange ex, byte[] data, String name) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Accept-Ranges", "bytes");
        h.set("ETag", "\"" + md5(data) + "\"");
        int from = 0, to = data.length - 1, code = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String[] se = range.substring(6).trim().split("-", 2);
            try {
                if (se[0].isEmpty()) {
                    from = Math.max(0, data.length - Integer.parseInt(se[1]));
                } else {
                    from = Integer.parseInt(se[0]);
                    if (se.length > 1 && !se[1].isEmpty()) to = Math.min(to, Integer.parseInt(se[1]));
                }
                code = 206;
            } catch (NumberFormatException ignored) {
                from = 0;
            }
            if (from > to) {
                h.set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain", new byte[0]);
                return;
            }
            if (code == 206) h.set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        byte[] part = new byte[to - from + 1];
        System.arraycopy(data, from, part, 0, part.length);
        send(ex, code, mime(name), part);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static String mime(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static HttpServer bind(int port) throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            if (port == 0) throw e;
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
    }

    /** Data folder: -Dstubserver.data, else stubs/stubserver under the working directory or above target/classes. */
    private static File dataDir() throws IOException {
        File dir = new File(System.getProperty("stubserver.data", "stubs/stubserver"));
        if (new File(dir, "catalogue.json").isFile()) return dir;
        try {
            File classes = new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            dir = new File(classes, "../../stubs/stubserver");
        } catch (java.net.URISyntaxException | RuntimeException e) {
            throw new IOException(e);
        }
        if (!new File(dir, "catalogue.json").isFile()) throw new IOException("catalogue.json not found; set -Dstubserver.data");
        return dir;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private static byte[] read(File dir, String name) throws IOException {
        return Files.readAllBytes(new File(dir, name).toPath());
    }
}
