package com.garnolix.androidsdk.helpers;

/**
 * A failed server-list request leaves the servers unset, so the test retries; like a failed HTTP
 * ping, it lets the waiting test thread go on.
 */
class ServerListErrorListener extends SpeedTestErrorListener {

    /**
     * Adds nothing: the inherited notify wakes the thread waiting on requestQueue.
     */
    ServerListErrorListener(SpeedTester tester) {
        super(tester);
    }
}
