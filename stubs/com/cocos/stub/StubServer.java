// Stand-in for the servers the app talks to (platform, anti-addiction, privacy, customer service, ads,
// ad-tracking, logs), which cannot be had here. One JDK HTTP server on a free loopback port; every plain-http
// request of the app reaches it through the JVM settings http.proxyHost / http.proxyPort, with its Host kept.
// State is in memory; each module's handler computes its answers from the request.
package com.cocos.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StubServer {

    /** One module's answers: returns null when the request is not its own. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String host;
        public String path;
        public String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();

        public String param(String key) {
            return params.get(key);
        }

        /** The body as JSON, or an empty object when it is not JSON. */
        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8", json.toString());
        }

        public static Response html(String html) {
            return new Response(200, "text/html; charset=utf-8", html);
        }
    }

    private static StubServer instance;
    private final HttpServer server;
    private final List<Handler> handlers = new ArrayList<>();
    /** Every request served, oldest first, so a run can read what the app sent. */
    public final List<Request> requests = new ArrayList<>();

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        register(new ServiceHandler());
        register(new AdConfigHandler());
        AntiAddictionHandler antiAddiction = new AntiAddictionHandler();
        register(new PlatformHandler(antiAddiction));
        register(antiAddiction);
        register(new PrivacyHandler());
        register(new OrderInfoHandler());
        server.start();
    }

    /** Starts the server once and points the JVM's plain-http requests at it. */
    public static synchronized StubServer start() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(instance.port()));
        return instance;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void register(Handler handler) {
        handlers.add(handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.host = exchange.getRequestHeaders().getFirst("Host");
        request.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        request.body = read(exchange.getRequestBody());
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.get("content-type");
        if (type == null || !type.contains("json")) {
            parseForm(request.body, request.params);
        } else {
            JSONObject json = request.json();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                request.params.put(key, json.optString(key));
            }
        }
        synchronized (requests) {
            requests.add(request);
        }
        Response response = null;
        try {
            for (Handler handler : handlers) {
                response = handler.handle(request);
                if (response != null) {
                    break;
                }
            }
        } catch (Exception e) {
            response = new Response(500, "text/plain", String.valueOf(e));
        }
        if (response == null) {
            response = new Response(404, "text/plain", "not found: " + request.host + request.path);
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** {"status", "message"[, "data"]}: the answer most of these servers give. */
    public static Response answer(int status, String message, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("status", status).put("message", message);
        if (data != null) {
            json.put("data", data);
        }
        return Response.json(json);
    }

    /**
     * The app's request sign: every parameter but sign, by name, form-encoded as k=v joined by '&', then '&'
     * and the game's app key; MD5 hex.
     */
    public static String sign(Map<String, String> params, String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(text.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
            }
        }
        return md5(text.append('&').append(key).toString());
    }

    public static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty() || text.trim().startsWith("{")) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
