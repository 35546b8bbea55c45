// Stands in for the Aliyun OSS endpoint the OSS Android SDK uploads to: PutObject, multipart upload (initiate, part, complete, abort) and the upload callback.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain-socket HTTP/1.1 because the SDK looks response headers up case-sensitively ("ETag",
 * "Content-Type", "x-oss-hash-crc64ecma") and the JDK HttpServer rewrites header-name case.
 * Request forms: as an HTTP proxy for an *.aliyuncs.com endpoint ("PUT http://bucket.host/key", bucket
 * from Host), /bucket/key (IP endpoint) and /key (other host names); the app's keys hold no "/".
 */
final class OssEndpoint {

    private static final Pattern VAR = Pattern.compile("\\$\\{([^}]+)}");
    private static final Pattern PART = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>");
    private final ServerSocket server = new ServerSocket();
    private final Map<String, byte[]> objects;
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new ConcurrentHashMap<>();

    OssEndpoint(int port, Map<String, byte[]> objects) throws IOException {
        this.objects = objects;
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        Thread t = new Thread(this::accept, "stubserver-oss");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "stubserver-oss-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> h = new HashMap<>();
            for (String l = readLine(in); !l.isEmpty(); l = readLine(in)) {
                int c = l.indexOf(':');
                if (c > 0) h.put(l.substring(0, c).trim().toLowerCase(Locale.ROOT), l.substring(c + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            byte[] body = readBody(in, h);
            String target = line[1];
            if (target.startsWith("http://")) target = target.indexOf('/', 7) < 0 ? "/" : target.substring(target.indexOf('/', 7));
            String rawPath = target.split("\\?", 2)[0];
            Map<String, String> q = new HashMap<>();
            StubServer.form(target.contains("?") ? target.substring(target.indexOf('?') + 1) : null, q);
            String path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
            String bucket = path.contains("/") ? path.substring(0, path.indexOf('/')) : String.valueOf(h.get("host")).split("[.:]")[0];
            String key = java.net.URLDecoder.decode(path.contains("/") ? path.substring(path.indexOf('/') + 1) : path, "UTF-8");
            handle(out, line[0], bucket, key, q, h, body);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any request is accepted without checking its signature, while OSS rejects a request whose
     * Authorization header does not verify.
     */
    private void handle(OutputStream out, String method, String bucket, String key, Map<String, String> q,
                        Map<String, String> h, byte[] body) throws IOException {
        String uploadId = q.get("uploadId");
        if ("POST".equals(method) && q.containsKey("uploads")) {
            String id = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            uploads.put(id, new TreeMap<>());
            reply(out, 200, "application/xml", xml("InitiateMultipartUploadResult", "<Bucket>" + bucket + "</Bucket><Key>" + key
                    + "</Key><UploadId>" + id + "</UploadId>"));
        } else if (uploadId != null && !uploads.containsKey(uploadId)) {
            reply(out, 404, "application/xml", error("NoSuchUpload", "The specified upload does not exist."));
        } else if ("PUT".equals(method) && uploadId != null) {
            TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
            synchronized (parts) {
                parts.put(Integer.parseInt(q.getOrDefault("partNumber", "1")), body);
            }
            reply(out, 200, null, new byte[0], "ETag", etag(body), "x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        } else if ("POST".equals(method) && uploadId != null) {
            TreeMap<Integer, byte[]> parts = uploads.remove(uploadId);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            Matcher m = PART.matcher(new String(body, StandardCharsets.UTF_8));
            synchronized (parts) {
                while (m.find()) all.write(parts.getOrDefault(Integer.parseInt(m.group(1)), new byte[0]));
            }
            byte[] data = all.toByteArray();
            // OSS gives a multipart object an ETag that is not the MD5 of its whole content, and
            // puts a full URL in Location; this stub returns the whole-content MD5 and the bare
            // key.
            byte[] result = xml("CompleteMultipartUploadResult", "<Location>" + key + "</Location><Bucket>" + bucket
                    + "</Bucket><Key>" + key + "</Key><ETag>" + etag(data) + "</ETag>");
            store(out, bucket, key, data, h, result);
        } else if ("DELETE".equals(method) && uploadId != null) {
            uploads.remove(uploadId);
            reply(out, 204, null, new byte[0]);
        } else if ("PUT".equals(method)) {
            store(out, bucket, key, body, h, new byte[0]);
        } else if ("GET".equals(method) && objects.containsKey(key)) {
            // GET ignores any Range header and sends the whole object with 200, while OSS serves
            // partial ranges with 206.
            reply(out, 200, StubServer.mime(key), objects.get(key), "ETag", etag(objects.get(key)));
        } else {
            reply(out, 404, "application/xml", error("NoSuchKey", "The specified key does not exist."));
        }
    }

    /** Keeps the object, then runs the upload callback when the request asks for one and answers with its reply. */
    private void store(OutputStream out, String bucket, String key, byte[] data, Map<String, String> h, byte[] result) throws IOException {
        // Objects are kept by key alone, so one key in two buckets shares an entry, unlike OSS,
        // which keeps each bucket apart.
        objects.put(key, data);
        String[] headers = {"ETag", etag(data), "x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(data))};
        if (h.get("x-oss-callback") == null) {
            reply(out, 200, result.length > 0 ? "application/xml" : null, result, headers);
            return;
        }
        JsonObject cb = JsonParser.parseString(new String(Base64.getDecoder().decode(h.get("x-oss-callback")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject vars = h.get("x-oss-callback-var") == null ? new JsonObject()
                : JsonParser.parseString(new String(Base64.getDecoder().decode(h.get("x-oss-callback-var")), StandardCharsets.UTF_8)).getAsJsonObject();
        boolean json = cb.has("callbackBodyType") && cb.get("callbackBodyType").getAsString().contains("json");
        // Only these five system variables are filled and any other becomes empty, while OSS also
        // offers ones such as ${clientIp}.
        Map<String, String> system = new HashMap<>();
        system.put("bucket", bucket);
        system.put("object", key);
        system.put("etag", etag(data).replace("\"", ""));
        system.put("size", String.valueOf(data.length));
        system.put("mimeType", StubServer.mime(key));
        Matcher m = VAR.matcher(cb.get("callbackBody").getAsString());
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value = name.startsWith("x:") ? (vars.has(name) ? vars.get(name).getAsString() : "") : system.getOrDefault(name, "");
            m.appendReplacement(sb, Matcher.quoteReplacement(json ? value : URLEncoder.encode(value, "UTF-8")));
        }
        m.appendTail(sb);
        try {
            // Only the first semicolon-separated callback URL is tried and callbackHost is
            // ignored, whereas OSS tries each listed URL in turn.
            HttpURLConnection c = (HttpURLConnection) new URL(cb.get("callbackUrl").getAsString().split(";")[0]).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The callback goes out unsigned, while OSS adds Authorization and x-oss-pub-key-url
            // headers for the callback server to verify.
            c.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(sb.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (c.getResponseCode() != 200) throw new IOException("callback answered " + c.getResponseCode());
            byte[] reply;
            try (InputStream i = c.getInputStream()) {
                reply = i.readAllBytes();
            }
            // Any reply body is passed on, while OSS requires the callback server to answer with
            // JSON.
            reply(out, 200, "application/json", reply, headers);
        } catch (IOException e) {
            reply(out, 203, "application/xml", error("CallbackFailed", "Error status : " + e.getMessage()), headers);
        }
    }

    private static void reply(OutputStream out, int code, String type, byte[] body, String... headers) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(code).append(code < 300 ? " OK" : " Error").append("\r\n");
        sb.append("Server: AliyunOSS\r\nDate: ").append(DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC)))
                .append("\r\nx-oss-request-id: ").append(UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT))
                .append("\r\nConnection: close\r\nContent-Length: ").append(body.length).append("\r\n");
        if (type != null) sb.append("Content-Type: ").append(type).append("\r\n");
        for (int i = 0; i < headers.length; i += 2) sb.append(headers[i]).append(": ").append(headers[i + 1]).append("\r\n");
        out.write(sb.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }

    private static byte[] xml(String root, String inner) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root + ">" + inner + "</" + root + ">").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] error(String code, String message) {
        return xml("Error", "<Code>" + code + "</Code><Message>" + message + "</Message>");
    }

    private static String etag(byte[] data) {
        return "\"" + StubServer.md5(data).toUpperCase(Locale.ROOT) + "\"";
    }

    /** CRC-64/ECMA-182 as OSS reports it (reflected, all-ones start and end). */
    static long crc64(byte[] data) {
        long c = ~0L;
        for (byte b : data) {
            c ^= b & 0xff;
            for (int k = 0; k < 8; k++) c = (c >>> 1) ^ (0xC96C5795D7870F42L & -(c & 1));
        }
        return ~c;
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) throw new IOException("connection closed");
            if (c != '\r') sb.append((char) c);
        }
        return sb.toString();
    }

    private static byte[] readBody(InputStream in, Map<String, String> h) throws IOException {
        if ("chunked".equalsIgnoreCase(h.get("transfer-encoding"))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                out.write(in.readNBytes(n));
                readLine(in);
            }
            while (!readLine(in).isEmpty()) {
                // trailers
            }
            return out.toByteArray();
        }
        String len = h.get("content-length");
        return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len));
    }
}
