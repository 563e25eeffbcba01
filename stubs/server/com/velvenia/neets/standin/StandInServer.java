/*
 * Serves JSON over HTTP on loopback from an in-memory database that reset() loads from the seed
 * file, so the constructor reloads it before the route classes register handlers keyed by path
 * without its leading slash. Each request first checks the down set, which answers a 500 envelope,
 * then the route table, where a missing path gets HTTP 404. A found handler runs while holding the
 * server's lock, so handlers never touch db at the same time. A Raw result is written as it is, an
 * Answer keeps its message, and anything else gets "success"; a Fail or other exception sets only
 * the envelope code, while the HTTP status stays 200. Req reads the user from a header and the
 * parameters from the query, then reads a body starting with { or [ as JSON and otherwise as a
 * form when the content type says so.
 */
package com.velvenia.neets.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the app's own back end, which can't be had: a plain JDK HTTP server on loopback.
 * Its data lives in memory, seeded from stubs/server/data.json; each area's routes (the
 * *Routes classes beside it) read and change it. Answers are {"code":200,"message":..,"data":..};
 * a refused request answers another code with the reason.
 */
public class StandInServer {
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Refuses the request with this message. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(String message) {
            this(500, message);
        }

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer with its own message. */
    public static class Answer {
        final String message;
        final Object data;

        public Answer(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** A body sent as it is, without the envelope. */
    public static class Raw {
        final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static StandInServer running;

    public JsonObject db;
    /** Paths answered with a server error, as when the network fails, until the next reset. */
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    private final Map<String, Handler> routes = new HashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private HttpServer http;

    public StandInServer() {
        reset();
        LoginRoutes.register(this);
        HomeRoutes.register(this);
        DetailRoutes.register(this);
        InventoryRoutes.register(this);
        MyRoutes.register(this);
        SearchRoutes.register(this);
        CommunityRoutes.register(this);
        CommonRoutes.register(this);
    }

    /** The data as the seed file has it. */
    public synchronized void reset() {
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)) {
            db = new JsonParser().parse(in).getAsJsonObject();
            down.clear();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One server a process, started on a free port. */
    public static synchronized StandInServer shared() {
        if (running == null) {
            running = new StandInServer();
            running.start(0);
        }
        return running;
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Object body;
        int status = 200;
        Handler handler = routes.get(path);
        if (down.contains(path)) {
            body = envelope(500, "network down", null);
        } else if (handler == null) {
            status = 404;
            body = envelope(404, "no such endpoint: " + path, null);
        } else {
            try {
                Object out;
                synchronized (this) {
                    out = handler.handle(new Req(exchange));
                }
                if (out instanceof Raw) {
                    body = ((Raw) out).body;
                } else if (out instanceof Answer) {
                    body = envelope(200, ((Answer) out).message, ((Answer) out).data);
                } else {
                    body = envelope(200, "success", out);
                }
            } catch (Fail e) {
                body = envelope(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                body = envelope(500, String.valueOf(e), null);
            }
        }
        byte[] bytes = (body instanceof byte[] ? (byte[]) body
                : (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        return o;
    }

    /** A request: its query, its JSON (or form) body, and the user it acts for. */
    public class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonElement json;
        public final String uid;
        public final byte[] raw;

        Req(HttpExchange exchange) throws IOException {
            this.uid = exchange.getRequestHeaders().getFirst("X-Neets-Uid");
            decode(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            raw = bytes.toByteArray();
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (text.startsWith("{") || text.startsWith("[")) {
                json = new JsonParser().parse(text);
            } else if (type.contains("form-urlencoded")) {
                decode(text);
            }
        }

        private void decode(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }

        /** A value from the query, the form or the JSON object body; null when absent. */
        public String str(String key) {
            if (params.containsKey(key)) {
                return params.get(key);
            }
            if (json != null && json.isJsonObject() && json.getAsJsonObject().has(key)
                    && !json.getAsJsonObject().get(key).isJsonNull()) {
                JsonElement value = json.getAsJsonObject().get(key);
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return null;
        }

        /** A value that must be there. */
        public String need(String key) {
            String value = str(key);
            if (value == null || value.isEmpty()) {
                throw new Fail(400, "缺少参数 " + key);
            }
            return value;
        }

        public int num(String key, int def) {
            String value = str(key);
            return value == null || value.isEmpty() ? def : Integer.parseInt(value);
        }

        /** The user the request acts for; refused when nobody is logged in. */
        public JsonObject user() {
            JsonObject user = uid == null ? null : find("users", "aliasId", uid);
            if (user == null) {
                throw new Fail(401, "请先登录");
            }
            return user;
        }
    }

    // ---- the data: tables are JSON arrays of objects under db ----

    public JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The first row whose field has this value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** As find, refusing when there is none. */
    public JsonObject get(String table, String field, String value) {
        JsonObject row = find(table, field, value);
        if (row == null) {
            throw new Fail(404, "内容不存在");
        }
        return row;
    }

    public String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Page (from 1) of a list, as {"list":[..],"total":n}. */
    public static JsonObject page(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < all.size() && i < page * size; i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        return o;
    }

    /** Starts the stand-in on the port given (default 8089) until the process ends. */
    public static void main(String[] args) {
        String url = new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in back end at " + url);
    }
}
