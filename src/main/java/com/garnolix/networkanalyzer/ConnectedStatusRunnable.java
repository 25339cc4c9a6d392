package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Switches the modem screen to the connected state; it touches views and must run on the UI
 * thread.
 */
class ConnectedStatusRunnable implements Runnable {

    final ModemCheckActivity activity;

    ConnectedStatusRunnable(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.statusText.setText(R.string.modem_status_connected);
        // The connecting animation stops and its image hides before the connected image shows, so
        // the two never appear together.
        activity.connectingAnimation.stop();
        activity.connectingImage.setVisibility(View.INVISIBLE);
        activity.connectedImage.setVisibility(View.VISIBLE);
        activity.connectedAnimation.start();
    }
}
