package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Switches the modem screen to the not-connected state, on the UI thread.
 */
class NotConnectedStatusRunnable implements Runnable {

    final ModemCheckActivity activity;

    NotConnectedStatusRunnable(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // After close or back the done layout or the screen below is shown instead.
        if (activity.stopped) {
            return;
        }
        activity.statusText.setText(R.string.modem_status_not_connected);
        // Both animations stop and the connecting image stays visible and still, which is the
        // not-connected look.
        activity.connectingAnimation.stop();
        activity.connectedAnimation.stop();
        activity.connectedImage.setVisibility(View.INVISIBLE);
        activity.connectingImage.setVisibility(View.VISIBLE);
    }
}
