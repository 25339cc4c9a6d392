/*
 * Carries one connection state, fixed when the runnable is built, to the live dot's visibility; as
 * a view change it has to run on the main thread.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Shows the live dot while the room is connected.
 */
class ConnectionChangedRunnable implements Runnable {
    final LiveViewActiveCallbacks owner;
    final boolean connected;

    ConnectionChangedRunnable(LiveViewActiveCallbacks liveViewActiveCallbacks, boolean connected) {
        this.owner = liveViewActiveCallbacks;
        this.connected = connected;
    }

    @Override
    public void run() {
        owner.activity.liveDot.setVisibility(connected ? View.VISIBLE : View.GONE);
    }
}
