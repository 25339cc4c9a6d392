package com.garnolix.networkanalyzer.helpers;

/**
 * Connects the live-view client again after a failed attempt, unless the controller was destroyed.
 */
class RetryConnectRunnable implements Runnable {
    final LiveViewEventHandler owner;

    RetryConnectRunnable(LiveViewEventHandler liveViewEventHandler) {
        this.owner = liveViewEventHandler;
    }

    @Override
    public void run() {
        // Uses the same lock as destroy(), so destroy cannot run between the check and the
        // connect.
        synchronized (owner.controller) {
            if (!owner.controller.destroyed) {
                owner.controller.api.connectLiveViewClient();
            }
        }
    }
}
