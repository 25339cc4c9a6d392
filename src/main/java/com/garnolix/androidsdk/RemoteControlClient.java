package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The remote-control channel ("remote", messages in the README): the service relays a support
 * agent's commands, the app reports its features and state. No command runs while the app is in
 * the background, and a screen image is not shown over a remote action in progress (the
 * listener's isInForeground); the listener guards the other commands itself.
 */
class RemoteControlClient implements Channel.Listener {

    /**
     * Tag for every log line this client writes, including dropped commands and events that could
     * not be sent.
     */
    private static final String TAG = "RemoteControlClient";

    final GarnoLixApi api;
    private final Channel channel;
    private RemoteControlListener listener;

    RemoteControlClient(GarnoLixApi api) {
        this.api = api;
        this.channel = new Channel(api, "remote", this);
    }

    /**
     * Must be set before connect: onOpen, onMessage and onClosed all call the listener without a
     * null check.
     */
    void setListener(RemoteControlListener listener) {
        this.listener = listener;
    }

    void connect() {
        channel.connect();
    }

    void disconnect() {
        channel.close();
    }

    void pause() {
        send("pause");
    }

    void resume() {
        send("resume");
    }

    /**
     * The list becomes a JSON array; for example, ["a","b"] is sent as
     * {"event":"features","features":["a","b"]}. A JSON failure is only logged, and nothing is
     * sent.
     */
    void sendFeatures(List<String> features) {
        try {
            channel.send(new JSONObject().put("event", "features").put("features", new JSONArray(features)));
        } catch (JSONException e) {
            Logger.log(TAG, "Features not sent: " + e);
        }
    }

    void appPause() {
        send("app-pause");
    }

    void appResume() {
        send("app-resume");
    }

    /**
     * Sends {"event": event}. A JSON failure is logged and the event is dropped, not retried.
     */
    private void send(String event) {
        try {
            channel.send(new JSONObject().put("event", event));
        } catch (JSONException e) {
            Logger.log(TAG, event + " not sent: " + e);
        }
    }

    @Override
    public void onOpen() {
        listener.onConnected();
    }

    @Override
    public void onMessage(JSONObject message) {
        // optString gives "" for a missing command. That matches no case, so it reaches the
        // default branch and is logged.
        String command = message.optString("command");
        // Checked before the switch, so every command, end-session and destroy included, is
        // dropped while in the background.
        if (listener.isInBackground()) {
            Logger.log(TAG, "In the background, not run: " + command);
            return;
        }
        switch (command) {
            case "open-url":
                listener.onOpenUrl(message.optString("url"));
                break;
            case "show-screen":
                // Only this command also checks isInForeground; the other commands rely on the
                // listener to guard themselves.
                if (!listener.isInForeground()) {
                    listener.onShowScreen(message.optString("url"));
                }
                break;
            case "pointer-moved":
                // A missing or non-numeric x or y makes optDouble return NaN, which reaches the
                // listener as Float.NaN.
                listener.onPointerMoved((float) message.optDouble("x"), (float) message.optDouble("y"));
                break;
            case "pointer-released":
                listener.onPointerReleased();
                break;
            case "close-photo":
                listener.onClosePhoto();
                break;
            case "start-live-view":
                listener.onStartLiveView();
                break;
            case "open-proxy":
                listener.onOpenProxy();
                break;
            case "start-scan":
                listener.onStartScan();
                break;
            case "start-speed-test":
                listener.onStartSpeedTest();
                break;
            case "speed-test":
                listener.onSpeedTest();
                break;
            case "analysis-fragment":
                // optJSONObject gives null when "config" is absent or is not an object.
                listener.onAnalysisFragment(message.optJSONObject("config"));
                break;
            case "refresh":
                listener.onRefresh();
                break;
            case "remote-stop":
                listener.onRemoteStop();
                break;
            case "end-session":
                listener.onEndSession();
                break;
            case "destroy":
                listener.onDestroyRequested();
                break;
            default:
                Logger.log(TAG, "Unknown message: " + message);
        }
    }

    @Override
    public void onClosed(boolean opened) {
        // opened separates a connection that dropped from one that never opened.
        if (opened) {
            listener.onDisconnected();
        } else {
            listener.onConnectFailed();
        }
    }
}
