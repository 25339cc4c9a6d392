package com.garnolix.androidsdk;

import java.util.List;

/**
 * SKELETON: The remote-control channel (owner: J11).
 */
class RemoteControlClient {

    final GarnoLixApi api;

    RemoteControlClient(GarnoLixApi api) {
        this.api = api;
    }

    void setListener(RemoteControlListener listener) { }

    void connect() { }

    void disconnect() { }

    void pause() { }

    void resume() { }

    void sendFeatures(List<String> features) { }

    void appPause() { }

    void appResume() { }

    void destroy() { }
}
