package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers on 127.0.0.1: the legacy REST API under /ws, the school API
 * under /ws/ and /nwsv3/, the market API under /market/ws/, analytics under /analytics/, a
 * payment-gateway stand-in, AWS Rekognition under /rekognition/ (Rekognition), and a Pusher
 * relay on the next port.
 */
public class StubServer {

    /** One incoming call: parameters merged from query, form body and multipart parts. */
    static class Req {
        String method, path, id, body, token, target;
        final Map<String, String> params = new HashMap<>();
        JsonObject user;
        JsonElement json;

        String p(String key) { return params.get(key); }

        int i(String key) {
            try { return Integer.parseInt(params.get(key).trim()); } catch (Exception e) { return -1; }
        }
    }

    /** The answer: status and JSON body (null body sends nothing). */
    static class Res {
        final int status;
        final String body;
        Res(int status, Object body) { this.status = status; this.body = body == null ? null : body.toString(); }
    }

    interface Handler { Res handle(Req r); }

    final Store store;
    private final HttpServer http;
    private final PusherRelay relay;
    private final int port;
    private final Map<String, Handler> routes = new HashMap<>();
    /** Microsoft Graph access token -> e-mail of the account that signed in. */
    private final Map<String, String> graphTokens = new java.util.concurrent.ConcurrentHashMap<>();
    /** While not 0, every call answers this status: 203 (maintenance) or a 5xx (outage). */
    private volatile int outage;

    private StubServer(int port) throws IOException {
        this.port = port;
        this.store = Store.load();
        Legacy.register(this);
        Market.register(this);
        Rekognition.register(this);
        // Real Pusher takes publishes at POST /apps/{app_id}/events and rejects calls without a
        // valid auth_key and auth_signature. This route instead reads channel, event and data from
        // plain parameters and checks no signature.
        route("POST /pusher/publish", r -> {
            publish(r.p("channel"), r.p("event"), r.p("data"));
            return new Res(200, "{}");
        });
        // Graph's /me also returns id, displayName and other default properties, while here only
        // userPrincipalName and mail come back. Any token handed out by microsoftToken passes,
        // with no signature or expiry check, and the 401 body carries only the error code, without
        // Graph's message.
        route("GET /v1.0/me", r -> graphTokens.containsKey(String.valueOf(r.token))
                ? new Res(200, Store.obj("userPrincipalName", graphTokens.get(r.token), "mail", graphTokens.get(r.token)))
                : new Res(401, "{\"error\":{\"code\":\"InvalidAuthenticationToken\"}}"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        relay = new PusherRelay(new InetSocketAddress("127.0.0.1", port + 1));
    }

    void route(String key, Handler handler) { routes.put(key, handler); }

    public static StubServer start() {
        for (int attempt = 0; attempt < 50; attempt++) {
            int p;
            try (ServerSocket s = new ServerSocket(0)) { p = s.getLocalPort(); } catch (IOException e) { continue; }
            try (ServerSocket s = new ServerSocket(p + 1)) { s.setReuseAddress(true); } catch (IOException e) { continue; }
            try {
                StubServer server = new StubServer(p);
                server.http.start();
                server.relay.setReuseAddr(true);
                server.relay.start();
                server.relay.awaitStart();
                System.setProperty("ontrack.server", "127.0.0.1:" + p);
                return server;
            } catch (IOException e) {
                // port taken in between: try another pair
            }
        }
        throw new IllegalStateException("no free port pair");
    }

    public void stop() {
        http.stop(0);
        try { relay.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public int getPort() { return port; }

    public String getAddress() { return "127.0.0.1:" + port; }

    /** Sends an event to every websocket client subscribed to the channel, as Pusher would. */
    public void publish(String channel, String event, String jsonData) { relay.publish(channel, event, jsonData); }

    /** The payment gateway's answer for this top-up (idempotence key) becomes "paid". */
    public void markPaymentPaid(String reference) { Market.markPaid(store, reference); }

    /** The payment gateway's answer for this top-up becomes "failed"; nothing is credited. */
    public void markPaymentFailed(String reference) { Market.markFailed(store, reference); }

    /** 203: the service is under maintenance; 500..599: it fails; 0: it works again. */
    public void setOutage(int status) { outage = status; }

    /** The Graph access token that Microsoft's sign-in (not rebuilt) hands the app for this account. */
    public String microsoftToken(String email) {
        String token = java.util.UUID.randomUUID().toString();
        graphTokens.put(token, email);
        return token;
    }

    /** The stored records of one kind (e.g. "contacts", "analytics") as JSON. */
    public String records(String name) {
        synchronized (store) { return store.arr(name).toString(); }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer server = start();
        System.out.println("Stub server on http://" + server.getAddress() + "/ (Pusher relay ws://127.0.0.1:" + (server.port + 1) + ")");
        System.out.println("Run the app with -Dontrack.server=" + server.getAddress());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        if ("GET".equals(ex.getRequestMethod()) && ex.getRequestURI().getPath().startsWith("/files/")) {
            file(ex);
            return;
        }
        Res res;
        try {
            Req r = parse(ex);
            res = dispatch(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, Store.err("server", "loading_activity_internal_error"));
        }
        byte[] out = res.body == null ? new byte[0] : res.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        boolean empty = res.status == 204 || out.length == 0;
        ex.sendResponseHeaders(res.status, empty ? -1 : out.length);
        if (!empty) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    /** GET /files/...: an uploaded file, or a file kept beside the seed (the rules image). */
    private void file(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] out = null;
        synchronized (store) {
            for (JsonObject f : Store.filter(store.arr("files"), x -> String.valueOf(Store.str(x, "url")).endsWith(path) && Store.str(x, "base64") != null))
                out = Base64.getMimeDecoder().decode(Store.str(f, "base64"));
        }
        java.nio.file.Path kept = store.dir.resolve(path.substring(7)).normalize();
        if (out == null && path.endsWith(".png") && store.dir.equals(kept.getParent()) && java.nio.file.Files.isRegularFile(kept))
            out = java.nio.file.Files.readAllBytes(kept);
        if (out != null) ex.getResponseHeaders().set("Content-Type", String.valueOf(java.net.URLConnection.guessContentTypeFromName(path)));
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private Res dispatch(Req r) {
        if (outage != 0) return new Res(outage, Store.err(r.path, "loading_activity_internal_error"));
        Handler h = routes.get(r.method + " " + r.path);
        if (h == null) {
            int slash = r.path.lastIndexOf('/');
            h = routes.get(r.method + " " + r.path.substring(0, slash + 1) + "{id}");
            if (h == null) {
                // two trailing segments, e.g. top-ups/{id}/pse-status
                int prev = r.path.lastIndexOf('/', slash - 1);
                if (prev >= 0) {
                    h = routes.get(r.method + " " + r.path.substring(0, prev + 1) + "{id}" + r.path.substring(slash));
                    if (h != null) r.id = r.path.substring(prev + 1, slash);
                }
            } else r.id = r.path.substring(slash + 1);
        }
        if (h == null) return new Res(404, Store.err(r.path, "loading_activity_internal_error"));
        synchronized (store) {
            return h.handle(r);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getPath();
        r.target = ex.getRequestHeaders().getFirst("X-Amz-Target");
        form(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw = readAll(ex.getRequestBody());
        r.body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(new String(raw, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), r.params);
        } else if (type.contains("json") || r.body.startsWith("{") || r.body.startsWith("[")) {
            try { r.json = JsonParser.parseString(r.body); } catch (Exception ignored) { }
            if (r.json != null && r.json.isJsonObject())
                for (Map.Entry<String, JsonElement> e : r.json.getAsJsonObject().entrySet())
                    if (e.getValue().isJsonPrimitive()) r.params.putIfAbsent(e.getKey(), e.getValue().getAsString());
        } else {
            form(r.body, r.params);
        }
        // Only Bearer and Basic headers are read here. An AWS Signature Version 4 header, as
        // Rekognition clients send, leaves token and user unset and its signature is never
        // verified, whereas AWS rejects a call whose signature does not match.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            if (auth.startsWith("Bearer ")) {
                r.token = auth.substring(7).trim();
                r.user = store.userForToken(r.token, null);
            } else if (auth.startsWith("Basic ")) {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int c = pair.lastIndexOf(':');
                if (c > 0) {
                    r.token = pair.substring(c + 1);
                    r.user = store.userForToken(r.token, pair.substring(0, c));
                }
            }
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params (UTF-8); a file part becomes its file name, and its bytes "name.base64". */
    private static void multipart(String body, String boundary, Map<String, String> into) {
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!m.find()) continue;
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            boolean file = f.find();
            into.put(m.group(1), file ? f.group(1)
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            if (file) into.put(m.group(1) + ".base64", Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.ISO_8859_1)));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
