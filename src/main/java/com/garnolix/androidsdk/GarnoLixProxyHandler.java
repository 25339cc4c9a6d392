package com.garnolix.androidsdk;

/**
 * Receives the states of the proxy client that relays the agent's requests to the modem.
 */
public interface GarnoLixProxyHandler {
    void onConnecting();

    void onConnected();

    void onConnectFailed();

    void onDisconnected();

    /**
     * A warning only: the proxy connects anyway.
     */
    void onWarningBatterySaverOn();
}
