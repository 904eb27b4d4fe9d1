// Part of the server replacement for the app's backend (stubs/server; see CollegeServer).
package com.lormezo.college.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's backend: a small HTTP server on loopback (JDK com.sun.net.httpserver)
 * with real state in memory, seeded from seed.json.
 *
 * Every call is a POST whose form field "data" holds the request JSON (other form fields and
 * multipart files are read too); the path's leading root ("/service/", "/app/", "/api/", ...)
 * is ignored and the rest ("user/login") picks the route. Every reply is the envelope
 * {"code":0,"msg":"ok","data":payload}; a refused call has code != 0 and msg saying why.
 * "${base}" in any reply is replaced by this server's base URL, which also serves GET files:
 * /images/* (a placeholder image), /media/* (lesson files), /pages/* (web pages), /download/app.apk
 * (the update) and /upload/* (uploaded files).
 *
 * Tests: new CollegeServer().start(0), System.setProperty("college.server", server.baseUrl()),
 * then read SMS codes with lastCode(phone) and settle payments with markPaid(orderNumber).
 */
public class CollegeServer {
    /** The server's areas; each registers its own paths. One line per area. */
    private static List<Routes> areas() {
        List<Routes> areas = new ArrayList<>();
        areas.add(new AccountRoutes());
        areas.add(new AccountORoutes());
        areas.add(new CourseRoutes());
        areas.add(new StudyRoutes());
        areas.add(new OrderRoutes());
        areas.add(new ServiceRoutes());
        areas.add(new SvideoRoutes());
        areas.add(new ShootRoutes());
        areas.add(new KnowledgeRoutes());
        areas.add(new DiscoverRoutes());
        areas.add(new MessageRoutes());
        areas.add(new WalletRoutes());
        areas.add(new PeopleRoutes());
        areas.add(new SettingsRoutes());
        return areas;
    }

    private final Store store;
    private final SmsLog sms = new SmsLog();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private boolean verbose;

    /** A server seeded from the resource seed.json (or stubs/server/data/seed.json). */
    public CollegeServer() {
        this(readSeed());
    }

    public CollegeServer(String seedJson) {
        store = new Store(JsonParser.parseString(seedJson).getAsJsonObject());
        for (Routes area : areas()) {
            area.register(this);
        }
    }

    /** Starts on the loopback port (0 = a free one); returns this. */
    public synchronized CollegeServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on port " + port, e);
        }
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "college-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8765 — the value for the system property college.server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Prints each call and its result code. */
    public CollegeServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    /** Registers a path ("area/action"); for the Routes classes. */
    public void route(String path, Route route) {
        if (routes.put(path, route) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** Whether an area has registered the path already. */
    public boolean routed(String path) {
        return routes.containsKey(path);
    }

    public Store store() {
        return store;
    }

    /** The SMS codes; routes issue and check codes here. */
    public SmsLog sms() {
        return sms;
    }

    // ---- for tests ----

    /** Every SMS code the server has "sent", oldest first. */
    public List<SmsLog.Entry> smsLog() {
        synchronized (store) {
            return sms.entries();
        }
    }

    /** The latest SMS code sent to the phone, or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return sms.lastCode(phone);
        }
    }

    /**
     * Marks the order paid, as the payment provider's notice would; false when there is no
     * such unpaid order. Only tests call this: nothing in the server or the app does.
     */
    public boolean markPaid(String orderNumber) {
        synchronized (store) {
            return OrderRoutes.settle(store, orderNumber) || KnowledgeRoutes.settle(store, orderNumber);
        }
    }

    /** The number of the user's most recent order, or null. */
    public String latestOrderNumber(String uid) {
        synchronized (store) {
            List<JsonObject> orders = store.where("orders", "uid", uid);
            return orders.isEmpty() ? null : Store.str(orders.get(orders.size() - 1), "orderNumber");
        }
    }

    // ---- sessions and files, for the routes ----

    /** Opens a session for the user and returns its token. */
    public String openSession(String uid) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        sessions.put(token.toString(), uid);
        return token.toString();
    }

    /** The uid of a session token, or null. */
    public String sessionUid(String token) {
        return sessions.get(token);
    }

    /** Keeps a file the server then serves at the path (e.g. "/upload/a.png"). */
    public void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String rawPath = ex.getRequestURI().getPath();
        int code = 0;
        String body;
        try {
            if ("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod())) {
                byte[] file = file(rawPath);
                if (file != null) {
                    send(ex, 200, contentType(rawPath), file);
                    return;
                }
            }
            String[] match = match(rawPath);
            if (match == null) {
                code = ApiError.NOT_FOUND;
                body = envelope(code, "no such path: " + rawPath, null);
                send(ex, 404, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = parse(ex, match[0]);
            Object payload;
            synchronized (store) {
                payload = routes.get(match[0]).handle(req);
            }
            body = envelope(0, "ok", payload);
        } catch (ApiError e) {
            code = e.code;
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = envelope(500, "服务器错误：" + e, null);
        }
        if (verbose) {
            System.out.println("[college-server] " + ex.getRequestMethod() + " " + rawPath + " -> " + code);
        }
        send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private String envelope(int code, String msg, Object payload) {
        JsonObject env = new JsonObject();
        env.addProperty("code", code);
        env.addProperty("msg", msg);
        env.add("data", Json.tree(payload));
        return Json.GSON.toJson(env).replace("${base}", baseUrl());
    }

    /** [route path] for the longest registered suffix of the URL path, or null. */
    private String[] match(String rawPath) {
        List<String> segments = new ArrayList<>();
        for (String s : rawPath.split("/")) {
            if (!s.trim().isEmpty()) {
                segments.add(s.trim());
            }
        }
        for (int i = 0; i < segments.size(); i++) {
            String key = String.join("/", segments.subList(i, segments.size()));
            if (routes.containsKey(key)) {
                return new String[]{key};
            }
        }
        return null;
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Req.Upload> uploads = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, fields);
        }
        byte[] bytes = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("multipart/")) {
            Multipart.parse(bytes, type, fields, uploads);
        } else if (lower.contains("json")) {
            fields.put("data", new String(bytes, StandardCharsets.UTF_8));
        } else if (bytes.length > 0) {
            parseForm(new String(bytes, StandardCharsets.UTF_8), fields);
        }
        JsonObject data = new JsonObject();
        String raw = fields.get("data");
        if (raw != null && !raw.trim().isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(raw);
                if (e.isJsonObject()) {
                    data = e.getAsJsonObject();
                }
            } catch (RuntimeException e) {
                throw new ApiError(ApiError.BAD_PARAMS, "data不是JSON");
            }
        }
        return new Req(this, path, data, fields, uploads, ex.getRequestHeaders().getFirst("apptoken"));
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private byte[] file(String path) {
        if (files.containsKey(path)) {
            return files.get(path);
        }
        if (path.startsWith("/images/")) {
            return Placeholders.IMAGE;
        }
        if (path.startsWith("/media/")) {
            return ("college lesson " + path.substring(7)).getBytes(StandardCharsets.UTF_8);
        }
        if (path.equals("/download/app.apk")) {
            return Placeholders.APK;
        }
        if (path.startsWith("/pages/")) {
            return ("<html><body><h1>college</h1><p>" + path.substring(7) + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    private static String contentType(String path) {
        if (path.startsWith("/images/") || path.matches(".*\\.(png|jpg|jpeg)$")) {
            return path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "image/png";
        }
        if (path.startsWith("/media/")) {
            return "video/mp4";
        }
        if (path.startsWith("/pages/")) {
            return "text/html; charset=utf-8";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) {
                out.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String readSeed() {
        try (InputStream in = CollegeServer.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in != null) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(new File("stubs/server/data/seed.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found", e);
        }
    }

    /** Files the server makes up: a 1x1 image and a small apk (a zip) for the update download. */
    static final class Placeholders {
        static final byte[] IMAGE = image();
        static final byte[] APK = apk();

        private static byte[] image() {
            try {
                BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
                img.setRGB(0, 0, 0xCCCCCC);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static byte[] apk() {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(out)) {
                    zip.putNextEntry(new ZipEntry("README.txt"));
                    zip.write("college update package placeholder".getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Starts the server on the port given as the first argument (default 8765) until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        CollegeServer server = new CollegeServer().verbose(true).start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("[college-server] listening on " + server.baseUrl());
        Thread.currentThread().join();
    }
}
