package com.garnolix.networkanalyzer;

import android.view.View;

import com.garnolix.androidsdk.GarnoLixProxyHandler;

/**
 * Shows the proxy client's states on the modem-check screen; the views change on the UI thread.
 */
class ModemCheckState implements GarnoLixProxyHandler {

    final ModemCheckActivity activity;

    ModemCheckState(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnecting() {
        activity.runOnUiThread(new ConnectingStatusRunnable(this));
    }

    @Override
    public void onConnected() {
        activity.runOnUiThread(this::showConnected);
    }

    @Override
    public void onConnectFailed() {
        activity.runOnUiThread(this::showNotConnected);
    }

    @Override
    public void onDisconnected() {
        activity.runOnUiThread(this::showNotConnected);
    }

    @Override
    public void onWarningBatterySaverOn() {
        activity.runOnUiThread(() -> activity.statusText.setText(R.string.modem_status_battery_saver));
    }

    private void showConnected() {
        activity.statusText.setText(R.string.modem_status_connected);
        activity.connectingAnimation.stop();
        activity.connectingImage.setVisibility(View.INVISIBLE);
        activity.connectedImage.setVisibility(View.VISIBLE);
        activity.connectedAnimation.start();
    }

    private void showNotConnected() {
        // After close or back the done layout or the screen below is shown instead.
        if (activity.stopped) {
            return;
        }
        activity.statusText.setText(R.string.modem_status_not_connected);
        activity.connectingAnimation.stop();
        activity.connectedAnimation.stop();
        activity.connectedImage.setVisibility(View.INVISIBLE);
        activity.connectingImage.setVisibility(View.VISIBLE);
    }
}
