package com.garnolix.networkanalyzer.helpers;

/**
 * Main-thread relay of the SDK connected event to the controller listener.
 */
class ConnectedRunnable implements Runnable {
    /**
     * Keeps the handler, not the listener, and reaches the listener through its controller when
     * run.
     */
    final LiveViewEventHandler owner;

    ConnectedRunnable(LiveViewEventHandler liveViewEventHandler) {
        this.owner = liveViewEventHandler;
    }

    @Override
    public void run() {
        owner.controller.listener.onConnected();
    }
}
