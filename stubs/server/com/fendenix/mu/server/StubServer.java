// Stands in for the app's PHP backend (index.php?g=appApi&m=..&a=..): a small HTTP server on the JDK's HttpServer.
package com.fendenix.mu.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public class StubServer {

    /** One server action: returns the envelope's data (never null), or throws ApiException. */
    public interface Action {
        Object run(Req r) throws ApiException;
    }

    private final Map<String, Action> actions = new HashMap<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    private StubServer(Store store) {
        this.store = store;
        ClientActions.register(this);
        AccountActions.register(this);
        IndexActions.register(this);
        HomePageActions.register(this);
        ProfileActions.register(this);
        AuthActions.register(this);
        DynamicActions.register(this);
        PayActions.register(this);
        ClubActions.register(this);
        MatchmakerActions.register(this);
    }

    public static StubServer start(int port) {
        StubServer s = new StubServer(new Store());
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException("stub server: cannot listen on port " + port, e);
        }
        s.executor = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.executor);
        s.http.createContext("/", s::handle);
        s.http.start();
        s.store.setBaseUrl("http://127.0.0.1:" + s.port());
        System.out.println("stub server listening on " + s.store.baseUrl());
        return s;
    }

    public static void main(String[] args) {
        int port = Integer.parseInt(System.getProperty("stub.port", "18080"));
        start(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Registers an action under module m and action a (matched case-insensitively). */
    public void on(String m, String a, Action action) {
        actions.put(key(m, a), action);
    }

    private static String key(String m, String a) {
        return (m == null ? "" : m.toLowerCase(Locale.ROOT)) + "/" + (a == null ? "" : a.toLowerCase(Locale.ROOT));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/data/")) {
                serveFile(ex, path);
                return;
            }
            if (!path.equals("/index.php") && !path.equals("/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = Req.parse(ex, store);
            String g = r.str("g");
            String m = r.str("m");
            String a = r.str("a");
            if (g.equalsIgnoreCase("portal") || m.equalsIgnoreCase("H5")
                    || (m.equalsIgnoreCase("ClubActivity") && a.equalsIgnoreCase("activity_detail"))) {
                String html;
                synchronized (store) {
                    html = Pages.page(store, r);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JSONObject env = new JSONObject(true);
            Action action = actions.get(key(m, a));
            if (action == null) {
                env.put("code", 1);
                env.put("msg", "未知的接口: m=" + m + " a=" + a);
                env.put("data", new JSONObject());
            } else {
                try {
                    Object data;
                    synchronized (store) {
                        data = action.run(r);
                    }
                    env.put("code", 0);
                    env.put("msg", "成功");
                    env.put("data", data == null ? new JSONObject() : data);
                } catch (ApiException e) {
                    env.put("code", e.code);
                    env.put("msg", e.getMessage());
                    env.put("data", e.data == null ? new JSONObject() : e.data);
                }
            }
            byte[] out = JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json; charset=utf-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject env = new JSONObject(true);
            env.put("code", 1);
            env.put("msg", "服务器错误: " + e);
            env.put("data", new JSONObject());
            send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (path.startsWith("/data/upload/")) {
            String name = path.substring("/data/upload/".length());
            if (!name.contains("..") && !name.contains("/")) {
                File f = new File(store.uploadDir(), name);
                if (f.isFile()) {
                    bytes = Files.readAllBytes(f.toPath());
                }
            }
        } else if (path.startsWith("/data/catalog/")) {
            String name = path.substring("/data/catalog/".length());
            bytes = Images.catalogImage(store, name);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            type = "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            type = "image/gif";
        } else if (lower.endsWith(".mp4")) {
            type = "video/mp4";
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
