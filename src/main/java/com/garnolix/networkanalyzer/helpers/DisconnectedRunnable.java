package com.garnolix.networkanalyzer.helpers;

/**
 * Main-thread relay of the SDK disconnected event to the controller listener.
 */
class DisconnectedRunnable implements Runnable {
    final LiveViewEventHandler owner;

    DisconnectedRunnable(LiveViewEventHandler liveViewEventHandler) {
        this.owner = liveViewEventHandler;
    }

    @Override
    public void run() {
        // This only notifies the listener; room and track cleanup happen in
        // LiveViewController.destroy.
        owner.controller.listener.onDisconnected();
    }
}
