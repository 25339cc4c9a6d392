package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket to one of the service's channels (remote control, live view, proxy) at
 * {service}/channel/{name}: one JSON object per message both ways. The listener's calls arrive on
 * the main thread.
 */
class Channel extends WebSocketListener {

    interface Listener {
        void onOpen();

        void onMessage(JSONObject message);

        /**
         * The connection could not be made (opened false) or broke (opened true); not called after
         * close().
         */
        void onClosed(boolean opened);
    }

    private final GarnoLixApi api;
    private final String name;
    private final Listener listener;
    /**
     * The current socket, or null when not connected. Callbacks for any other socket are ignored.
     * Guarded by this.
     */
    private WebSocket socket;
    private boolean opened;

    Channel(GarnoLixApi api, String name, Listener listener) {
        this.api = api;
        this.name = name;
        this.listener = listener;
    }

    /**
     * Does nothing while a socket exists, even one that has not opened yet.
     */
    synchronized void connect() {
        if (socket != null) {
            return;
        }
        opened = false;
        // serviceUrl is joined by plain concatenation, so it must end with a slash.
        Request request = new Request.Builder().url(api.serviceUrl + "channel/" + name)
                .header("X-Api-Key", api.apiKey).header("X-Client-Id", api.sessionId.toString()).build();
        // OkHttp calls this listener on its own threads. This is why state is locked and the
        // listener is reached by posting.
        socket = api.httpClient.newWebSocket(request, this);
    }

    synchronized boolean isConnected() {
        return socket != null;
    }

    /**
     * A message sent while not connected is dropped.
     */
    synchronized void send(JSONObject message) {
        if (socket != null) {
            socket.send(message.toString());
        }
    }

    synchronized void close() {
        if (socket != null) {
            // Clearing the socket here makes its later onClosing or onFailure look stale, so the
            // listener gets no onClosed after close().
            socket.close(1000, null);
            socket = null;
        }
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        return socket == webSocket;
    }

    /**
     * Forgets the socket when it is the current one; returns whether it had opened, or null when it
     * was not current.
     */
    private synchronized Boolean drop(WebSocket webSocket) {
        if (socket != webSocket) {
            return null;
        }
        socket = null;
        return opened;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        // Checks and marks under one lock, so drop cannot slip in between.
        synchronized (this) {
            if (!isCurrent(webSocket)) {
                return;
            }
            opened = true;
        }
        GarnoLixCallback.getHandler().post(listener::onOpen);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        if (!isCurrent(webSocket)) {
            return;
        }
        try {
            JSONObject message = new JSONObject(text);
            GarnoLixCallback.getHandler().post(() -> listener.onMessage(message));
        } catch (JSONException e) {
            Logger.log(name, "Bad message: " + text);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answers the server's close to complete the close handshake.
        webSocket.close(1000, null);
        closed(webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger.log(name, "Channel failed: " + t);
        closed(webSocket);
    }

    private void closed(WebSocket webSocket) {
        // Only the first of onClosing and onFailure for a socket reports, because drop clears the
        // socket.
        Boolean wasOpen = drop(webSocket);
        if (wasOpen != null) {
            GarnoLixCallback.getHandler().post(() -> listener.onClosed(wasOpen));
        }
    }
}
