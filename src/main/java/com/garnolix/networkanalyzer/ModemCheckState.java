/*
 * Turns each proxy client callback into a runnable posted through runOnUiThread to set the modem
 * screen's status text and images.
 */
package com.garnolix.networkanalyzer;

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
        // Only the connecting runnable gets this handler instead of the activity.
        activity.runOnUiThread(new ConnectingStatusRunnable(this));
    }

    @Override
    public void onConnected() {
        activity.runOnUiThread(new ConnectedStatusRunnable(activity));
    }

    @Override
    public void onConnectFailed() {
        // A failed connect and a disconnect post the same not-connected update, which is skipped
        // once the activity is stopped.
        activity.runOnUiThread(new NotConnectedStatusRunnable(activity));
    }

    @Override
    public void onDisconnected() {
        activity.runOnUiThread(new NotConnectedStatusRunnable(activity));
    }

    @Override
    public void onWarningBatterySaverOn() {
        activity.runOnUiThread(new BatterySaverStatusRunnable(activity));
    }
}
