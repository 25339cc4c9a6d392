package com.garnolix.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GarnoLix service, for the tests and the start command: a MockWebServer on
 * loopback speaking the README's protocol. It serves each API key's config (401 for an unknown
 * key), assigns usernames, stores what the app posts, and keeps the channels the app opens: it
 * relays what a test or an operator posts, records what the app sends, and issues live-view rooms.
 */
public class GarnoLixService extends Dispatcher {

    /** The port of the app's garnolix_service_url. */
    private static final int PORT = 18089;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> configs = new HashMap<>();
    private final Map<String, String> usernames = new HashMap<>();
    private final Map<String, List<JSONObject>> received = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    private final Map<String, WebSocket> channels = new HashMap<>();
    private JSONArray speedtestServers = new JSONArray();
    private Integer speedtestDuration;

    public GarnoLixService() {
        server.setDispatcher(this);
    }

    public void start() throws IOException {
        server.start(InetAddress.getByName("localhost"), PORT);
    }

    public void stop() throws IOException {
        synchronized (this) {
            for (WebSocket channel : channels.values()) {
                channel.close(1001, null);
            }
            channels.clear();
        }
        server.shutdown();
    }

    /** Accepts the key from now on; config is the client config (JSON object text) served for it. */
    public synchronized void registerKey(String apiKey, String config) {
        configs.put(apiKey, config);
    }

    /** The speed-test servers served at GET speedtest: objects with "host" (host:port) and "name". */
    public synchronized void setSpeedtestServers(JSONArray servers) {
        speedtestServers = servers;
    }

    /** The speed test's length in ms, served with the servers; unset, the app picks it. */
    public synchronized void setSpeedtestDuration(int durationMs) {
        speedtestDuration = durationMs;
    }

    /** Refuses the next requests to the path ("photo", "channel/liveview", ...) with 503. */
    public synchronized void refuse(String path, int times) {
        refusals.put(path, times);
    }

    /**
     * What the app posted to the path ("events", "analysis", "photo", "healthcheck"), or sent on the
     * channel ("channel/remote", ...), oldest first.
     */
    public synchronized List<JSONObject> received(String path) {
        return new ArrayList<>(list(path));
    }

    /** Whether the app holds the channel open. */
    public synchronized boolean isOpen(String channel) {
        return channels.containsKey(channel);
    }

    /** Relays a message to the app on the channel; false when the app has not opened it. */
    public synchronized boolean send(String channel, JSONObject message) {
        WebSocket socket = channels.get(channel);
        return socket != null && socket.send(message.toString());
    }

    /**
     * Drops the channel's connection: the service goes away from it (the service's end of a socket
     * has no call to cancel).
     */
    public synchronized void drop(String channel) {
        WebSocket socket = channels.remove(channel);
        if (socket != null) {
            socket.close(1001, "dropped");
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath().substring(1);
        String config;
        synchronized (this) {
            config = configs.get(request.getHeader("X-Api-Key"));
            Integer refused = refusals.get(path);
            if (config != null && refused != null && refused > 0) {
                refusals.put(path, refused - 1);
                return new MockResponse().setResponseCode(503);
            }
        }
        if (config == null) {
            return new MockResponse().setResponseCode(401);
        }
        try {
            if (path.startsWith("channel/")) {
                return new MockResponse().withWebSocketUpgrade(new ChannelSocket(path));
            }
            switch (request.getMethod() + " " + path) {
                case "GET config":
                    return json(config);
                case "GET speedtest":
                    synchronized (this) {
                        return json(new JSONObject().put("servers", speedtestServers).putOpt("duration", speedtestDuration).toString());
                    }
                case "POST username":
                    String clientId = new JSONObject(request.getBody().readUtf8()).getString("clientId");
                    return json(new JSONObject().put("username", assignUsername(clientId)).toString());
                default:
                    if (!request.getMethod().equals("POST")) {
                        return new MockResponse().setResponseCode(404);
                    }
                    JSONObject body = new JSONObject(request.getBody().readUtf8());
                    int count;
                    synchronized (this) {
                        list(path).add(body);
                        count = list(path).size();
                    }
                    // Each stored analysis gets a test id.
                    return json(path.equals("analysis") ? new JSONObject().put("testId", "T" + (1000 + count)).toString() : "{}");
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
    }

    private List<JSONObject> list(String path) {
        List<JSONObject> list = received.get(path);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            received.put(path, list);
        }
        return list;
    }

    private synchronized String assignUsername(String clientId) {
        String username = usernames.get(clientId);
        if (username == null) {
            username = "User" + (1001 + usernames.size());
            usernames.put(clientId, username);
        }
        return username;
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The service's end of one channel. */
    private class ChannelSocket extends WebSocketListener {
        private final String path;

        ChannelSocket(String path) {
            this.path = path;
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (GarnoLixService.this) {
                channels.put(path, webSocket);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                synchronized (GarnoLixService.this) {
                    list(path).add(message);
                }
                // A room asked for on the live-view channel is issued with a token at once.
                if (path.equals("channel/liveview") && message.optString("type").equals("initialize")) {
                    webSocket.send(new JSONObject().put("type", "token").put("room", "room-" + UUID.randomUUID())
                            .put("token", UUID.randomUUID().toString()).toString());
                }
            } catch (JSONException e) {
                webSocket.close(1003, "not JSON");
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
            forget(webSocket);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            forget(webSocket);
        }

        private void forget(WebSocket webSocket) {
            synchronized (GarnoLixService.this) {
                if (channels.get(path) == webSocket) {
                    channels.remove(path);
                }
            }
        }
    }
}
