// Stand-in for the RS User shop server: its HTTP side on 127.0.0.1 (JDK HTTP server + Gson); nothing is paid.
package com.tormelio.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Shop server stand-in: a small working replacement of the RS User shop server on 127.0.0.1 (JDK HTTP server + Gson).
 * Every API path answers {code, msg, body} computed from the in-memory state of {@link Shop}, seeded from data.json
 * (the classpath resource "data.json", else the file stubs/shop/data.json, or the file the system property shop.data
 * names). Besides the API it serves: img/... (generated PNGs; img/head/USERID.jpg is the uploaded head image),
 * download/rsuser-VERSION.apk (the update file, with Content-Length) and pay/page?orderid=N (the pay page).
 *
 * Run: java com.tormelio.shop.ShopServer [port]   (0 or nothing = any free port); it prints its URL and SMS codes.
 */
public final class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int APK_SIZE = 256 * 1024;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Shop shop;
    private final String url;
    private final Map<String, byte[]> images = new LinkedHashMap<>();

    private ShopServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        ShopData data = GSON.fromJson(readData().replace("${url}", url), ShopData.class);
        shop = new Shop(url, data);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** A running server with its own state, on 127.0.0.1:port (0 = any free port). */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Like "http://127.0.0.1:PORT/". */
    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code issued for the mobile by site/code, or null. */
    public String lastCode(String mobile) {
        synchronized (shop) {
            return shop.lastCode(mobile);
        }
    }

    /** Changes the version mobile/version/index reports (newer than the app's "1.0" = an update offer; force = forced). */
    public void setVersion(String curversion, boolean force) {
        synchronized (shop) {
            shop.setVersion(curversion, force);
        }
    }

    public static void main(String[] args) throws Exception {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("[shop] shop stand-in running at " + server.url());
        new CountDownLatch(1).await();
    }

    private static String readData() throws IOException {
        String file = System.getProperty("shop.data");
        if (file == null) {
            try (InputStream in = ShopServer.class.getClassLoader().getResourceAsStream("data.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            file = "stubs/shop/data.json";
        }
        Path path = Paths.get(file);
        if (!Files.exists(path)) throw new IOException("shop stand-in: data.json not found (classpath, " + path.toAbsolutePath() + ")");
        return new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Map<String, String> params = form(ex.getRequestURI().getRawQuery());
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            if (path.startsWith("img/")) image(ex, path);
            else if (path.startsWith("download/")) download(ex, path);
            else if (path.equals("pay/page")) {
                String page;
                synchronized (shop) {
                    page = shop.payPage(params.getOrDefault("orderid", ""));
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else api(ex, path, params, body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, envelope(500, "服务器错误：" + e, null));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> params, String body) throws IOException {
        JsonObject json = null;
        if (body.startsWith("{")) {
            json = JsonParser.parseString(body).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet())
                if (e.getValue().isJsonPrimitive()) params.putIfAbsent(e.getKey(), e.getValue().getAsString());
        } else {
            for (Map.Entry<String, String> e : form(body).entrySet()) params.putIfAbsent(e.getKey(), e.getValue());
        }
        Shop.Req req = new Shop.Req(path, params, json, ex.getRequestHeaders().getFirst("token"));
        int code = 0;
        String msg = "success";
        Object out = null;
        try {
            synchronized (shop) {
                out = shop.answer(req);
            }
        } catch (Shop.Fail f) {
            code = f.code;
            msg = f.getMessage();
        }
        System.out.println("[shop] " + ex.getRequestMethod() + " " + path + " -> " + code + (code == 0 ? "" : " " + msg));
        json(ex, code == 404 ? 404 : 200, envelope(code, msg, out));
    }

    private static Map<String, Object> envelope(int code, String msg, Object body) {
        return Shop.map("code", code, "msg", msg, "body", body);
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            out.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }

    /** img/head/USERID.jpg: the uploaded head image; any other img/... path: a plain PNG whose colour follows the path. */
    private void image(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("img/head/")) {
            byte[] head = null;
            try {
                int id = Integer.parseInt(path.substring("img/head/".length()).replaceFirst("\\..*$", ""));
                synchronized (shop) {
                    head = shop.head(id);
                }
            } catch (NumberFormatException ignored) {
                // no such user
            }
            if (head == null) send(ex, 404, "text/plain", "no head image".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "image/jpeg", head);
            return;
        }
        byte[] png;
        synchronized (images) {
            png = images.get(path);
            if (png == null) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.95f);
                for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(path, png);
            }
        }
        send(ex, 200, "image/png", png);
    }

    /** The update file of the current version: APK_SIZE bytes, sent with Content-Length so a download can show progress. */
    private void download(HttpExchange ex, String path) throws IOException {
        String file;
        synchronized (shop) {
            file = shop.versionFile();
        }
        if (!path.equals("download/" + file)) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] apk = new byte[APK_SIZE];
        byte[] head = ("PK shop stand-in update " + file + "\n").getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < apk.length; i++) apk[i] = i < head.length ? head[i] : (byte) (i * 31);
        send(ex, 200, "application/vnd.android.package-archive", apk);
    }

    private static void json(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
