/*
 * Callbacks for the remote-control channel: its connection state, one method per command from the
 * agent, and methods asking the app to send its features or report whether it is in the background
 * or foreground.
 */
package com.garnolix.androidsdk;

import org.json.JSONObject;

/**
 * Receives the commands that a support agent sends through the remote-control channel.
 */
public interface RemoteControlListener {
    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    void onOpenUrl(String url);

    void onShowScreen(String url);

    void onStartLiveView();

    void onOpenProxy();

    void onStartScan();

    void onStartSpeedTest();

    void onSpeedTest();

    void onAnalysisFragment(JSONObject config);

    void onPointerMoved(float x, float y);

    void onPointerReleased();

    void onClosePhoto();

    void onRefresh();

    void onRemoteStop();

    void onEndSession();

    void onDestroyRequested();

    void sendFeatures();

    boolean isInBackground();

    boolean isInForeground();
}
