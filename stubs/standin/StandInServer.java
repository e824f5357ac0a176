/*
 * Stand-in for the servers this app talks to (the app's backend, the ad layer's config, DSP and
 * statistics servers): not those servers. A small HTTP server on 127.0.0.1 that answers each
 * request path from the data files in this folder (routes-*.json: {"/path": response}) or from a
 * Route registered in code, for answers that must be made from the request.
 */
package standin;

import com.dbs.ServerHost;
import com.google.gson.JsonElement;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    /** The data files, one per part of the program. */
    private static final String[] DATA_FILES = {"routes-adnet.json", "routes-app.json", "routes-ad.json"};

    /** An answer made from the request. */
    public interface Route {
        /** The response body, or null for 404. */
        String answer(String path, Map<String, String> query, String body) throws Exception;
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, String> DATA = new LinkedHashMap<>();
    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer server;

    private StandInServer() {
    }

    /** Answers {@code path} with {@code route}; null takes the route away. */
    public static void route(String path, Route route) {
        if (route == null) {
            ROUTES.remove(path);
        } else {
            ROUTES.put(path, route);
        }
    }

    /** Starts the server (once) and points {@link ServerHost} at it; returns its base url. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            loadData();
            AppRoutes.register();
            AdServerRoutes.register();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(ServerHost.SETTING, base);
        return base;
    }

    public static void stop() {
        HttpServer running;
        synchronized (StandInServer.class) {
            running = server;
            server = null;
            System.clearProperty(ServerHost.SETTING);
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** "METHOD /path?query body" of each request received, oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    private static void loadData() throws IOException {
        for (String name : DATA_FILES) {
            try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
                if (in == null) {
                    throw new IOException("missing data file " + name);
                }
                JsonObject all = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                    DATA.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String body = read(exchange.getRequestBody());
        REQUESTS.add(exchange.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + " " + body);
        String answer;
        int code = 200;
        try {
            Route route = ROUTES.get(path);
            answer = route != null ? route.answer(path, parse(rawQuery), body) : DATA.get(path);
            if (answer == null) {
                code = 404;
                answer = "";
            }
        } catch (Exception e) {
            code = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("{") || answer.startsWith("[")
                ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Query or form parameters, decoded. */
    public static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
