/*
 * Callbacks that LiveViewClient makes on the main thread: the channel opened, failed or broke,
 * plus one per known message type.
 */
package com.garnolix.androidsdk;

/**
 * Receives the events of the live-view channel.
 */
public interface GarnoLixLiveViewHandler {
    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    void onTokenReceived(String roomName, String token);

    void onOpenPhoto(String photoUrl);

    void onClosePhoto();

    void onSnapshotTaken();

    void onToggleFlash();
}
