/*
 * Wraps a Channel named liveview: connect and disconnect open and close its socket, and the app's
 * requests go out as JSON with a type. Channel posts each listener call to the main thread, where
 * messages are dispatched by type to the handler from setHandler. The handler must be set before
 * connecting, since every listener method calls it directly.
 */
package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live-view channel ("liveview", messages in the README): the app asks the service for a video
 * room and reports the screen's state; the service relays the agent's commands.
 */
class LiveViewClient implements Channel.Listener {

    private static final String TAG = "LiveViewClient";

    final GarnoLixApi api;
    private final Channel channel;
    private GarnoLixLiveViewHandler handler;

    LiveViewClient(GarnoLixApi api) {
        this.api = api;
        this.channel = new Channel(api, "liveview", this);
    }

    void setHandler(GarnoLixLiveViewHandler handler) {
        this.handler = handler;
    }

    void connect() {
        channel.connect();
    }

    void disconnect() {
        channel.close();
    }

    void initializeRoom() {
        send("initialize", null);
    }

    void sendState(String state) {
        send("state", state);
    }

    private void send(String type, String state) {
        try {
            // putOpt leaves out a null state, so initialize sends only its type. When the channel
            // is not connected, Channel.send drops the message.
            channel.send(new JSONObject().put("type", type).putOpt("state", state));
        } catch (JSONException e) {
            Logger.log(TAG, type + " not sent: " + e);
        }
    }

    @Override
    public void onOpen() {
        handler.onConnected();
    }

    @Override
    public void onMessage(JSONObject message) {
        // A message without a type gives "", which lands in default and is logged.
        switch (message.optString("type")) {
            case "token":
                handler.onTokenReceived(message.optString("room"), message.optString("token"));
                break;
            case "open-photo":
                handler.onOpenPhoto(message.optString("url"));
                break;
            case "close-photo":
                handler.onClosePhoto();
                break;
            case "snapshot-taken":
                handler.onSnapshotTaken();
                break;
            case "toggle-flash":
                handler.onToggleFlash();
                break;
            default:
                Logger.log(TAG, "Unknown message: " + message);
        }
    }

    @Override
    public void onClosed(boolean opened) {
        // opened tells a connection that broke from one that never opened; neither is reported
        // after disconnect, because Channel.close forgets the socket first.
        if (opened) {
            handler.onDisconnected();
        } else {
            handler.onConnectFailed();
        }
    }
}
