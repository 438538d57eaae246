/*
 * Relays Pusher websocket frames in memory: subscribing adds a connection to a channel's set, and
 * publish sends an event frame to that set's open connections.
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The part of the Pusher websocket protocol that pusher-java-client uses: connection
 * established, ping/pong, subscribe/unsubscribe to public channels, and events pushed to a
 * channel's subscribers.
 */
class PusherRelay extends WebSocketServer {

    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final CountDownLatch started = new CountDownLatch(1);

    PusherRelay(InetSocketAddress address) {
        super(address);
    }

    void awaitStart() {
        try { started.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    void publish(String channel, String event, String data) {
        String frame = frame(event, channel, data == null ? "{}" : data);
        for (WebSocket ws : channels.getOrDefault(channel, Set.of())) if (ws.isOpen()) ws.send(frame);
    }

    private static String frame(String event, String channel, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("event", event);
        if (channel != null) o.addProperty("channel", channel);
        o.addProperty("data", data);
        return o.toString();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        int id = ids.incrementAndGet();
        conn.send(frame("pusher:connection_established", null,
                "{\"socket_id\":\"" + id + "." + (id * 7) + "\",\"activity_timeout\":120}"));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        for (Set<WebSocket> set : channels.values()) set.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        String event = msg.has("event") ? msg.get("event").getAsString() : "";
        JsonObject data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        String channel = data.has("channel") ? data.get("channel").getAsString() : null;
        switch (event) {
            case "pusher:ping":
                conn.send(frame("pusher:pong", null, "{}"));
                break;
            case "pusher:subscribe":
                // Any channel name is accepted without an auth field, unlike the Pusher service,
                // which requires a signed auth for private- and presence- channels.
                channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet()).add(conn);
                conn.send(frame("pusher_internal:subscription_succeeded", channel, "{}"));
                break;
            case "pusher:unsubscribe":
                if (channel != null && channels.containsKey(channel)) channels.get(channel).remove(conn);
                break;
            default:
                // client events are not relayed
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) started.countDown();
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
