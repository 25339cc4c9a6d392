package com.garnolix.androidsdk;

/**
 * SKELETON: The proxy channel that relays the agent's requests to the router (owner: J9).
 */
class ProxyClient {

    final GarnoLixApi api;

    ProxyClient(GarnoLixApi api) {
        this.api = api;
    }

    void setHandler(GarnoLixProxyHandler handler) { }

    void connect() { }

    void disconnect() { }
}
