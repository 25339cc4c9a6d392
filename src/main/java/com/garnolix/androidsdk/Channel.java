package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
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
         * The connection could not be made or broke; not called after close().
         */
        void onClosed();
    }

    private final GarnoLixApi api;
    private final String name;
    private final Listener listener;
    private WebSocket socket;

    Channel(GarnoLixApi api, String name, Listener listener) {
        this.api = api;
        this.name = name;
        this.listener = listener;
    }

    synchronized void connect() {
        if (socket != null) {
            return;
        }
        Request request = new Request.Builder().url(api.serviceUrl + "channel/" + name)
                .header("X-Api-Key", api.apiKey).header("X-Client-Id", api.sessionId.toString()).build();
        socket = api.httpClient.newWebSocket(request, this);
    }

    synchronized boolean isConnected() {
        return socket != null;
    }

    synchronized void send(JSONObject message) {
        if (socket != null) {
            socket.send(message.toString());
        }
    }

    synchronized void close() {
        if (socket != null) {
            socket.close(1000, null);
            socket = null;
        }
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        return socket == webSocket;
    }

    private synchronized void drop(WebSocket webSocket) {
        if (socket == webSocket) {
            socket = null;
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        if (isCurrent(webSocket)) {
            GarnoLixCallback.getHandler().post(listener::onOpen);
        }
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
        webSocket.close(1000, null);
        if (isCurrent(webSocket)) {
            drop(webSocket);
            GarnoLixCallback.getHandler().post(() -> listener.onClosed());
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger.log(name, "Channel failed: " + t);
        if (isCurrent(webSocket)) {
            drop(webSocket);
            GarnoLixCallback.getHandler().post(() -> listener.onClosed());
        }
    }
}
