/*
 * Replaces the connecting text with a cannot-connect message. LiveViewActiveActivity posts it 30
 * seconds ahead and removes it on connection, room join or destroy.
 */
package com.garnolix.networkanalyzer.liveview;

import com.garnolix.networkanalyzer.R;

class ConnectTimeoutRunnable implements Runnable {
    final LiveViewActiveActivity activity;

    ConnectTimeoutRunnable(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void run() {
        activity.connectingText.setText(
                activity.localizer.getString("liveViewVideoCantConnectMessage",
                        R.string.live_view_cannot_connect_to_server
                ));
    }
}
