package com.garnolix.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the GarnoLix service, for the tests and the start command: a MockWebServer on
 * loopback that speaks the protocol written at the top of GarnoLixApi. It serves the client config
 * registered for each API key (an unknown key is refused with 401), assigns each client id a
 * username and remembers it, and stores the events it receives.
 */
public class GarnoLixService extends Dispatcher {

    public static final int DEFAULT_PORT = 18089;

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> configs = new HashMap<>();
    private final Map<String, String> usernames = new HashMap<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();

    public GarnoLixService() {
        server.setDispatcher(this);
    }

    public void start() throws IOException {
        start(DEFAULT_PORT);
    }

    public void start(int port) throws IOException {
        server.start(InetAddress.getByName("localhost"), port);
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    /** Accepts the key from now on; config is the client config (JSON object text) served for it. */
    public synchronized void registerKey(String apiKey, String config) {
        configs.put(apiKey, config);
    }

    /** The username assigned to the client id, null before one was asked for. */
    public synchronized String getUsername(String clientId) {
        return usernames.get(clientId);
    }

    /** The events received, oldest first: {"clientId", "event", "value"}. */
    public List<JSONObject> getEvents() {
        return events;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String config;
        synchronized (this) {
            config = configs.get(request.getHeader("X-Api-Key"));
        }
        if (config == null) {
            return new MockResponse().setResponseCode(401);
        }

        try {
            switch (request.getMethod() + " " + request.getRequestUrl().encodedPath()) {
                case "GET /config":
                    return json(config);
                case "POST /username":
                    String clientId = new JSONObject(request.getBody().readUtf8()).getString("clientId");
                    return json(new JSONObject().put("username", assignUsername(clientId)).toString());
                case "POST /events":
                    events.add(new JSONObject(request.getBody().readUtf8()));
                    return json("{}");
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400);
        }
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
}
