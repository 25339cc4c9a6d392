package com.garnolix.androidsdk;

/**
 * SKELETON: The live-view channel (owner: J8).
 */
class LiveViewClient {

    final GarnoLixApi api;

    LiveViewClient(GarnoLixApi api) {
        this.api = api;
    }

    void setHandler(GarnoLixLiveViewHandler handler) { }

    void connect() { }

    void disconnect() { }

    void initializeRoom() { }

    void sendState(String state) { }
}
