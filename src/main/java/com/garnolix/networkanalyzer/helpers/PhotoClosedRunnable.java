package com.garnolix.networkanalyzer.helpers;

/**
 * Main-thread relay of the SDK photo closed event to the controller listener.
 */
class PhotoClosedRunnable implements Runnable {
    final LiveViewEventHandler owner;

    PhotoClosedRunnable(LiveViewEventHandler liveViewEventHandler) {
        this.owner = liveViewEventHandler;
    }

    @Override
    public void run() {
        // This only informs the listener; it does not touch openPhotoUrl or the video state.
        owner.controller.listener.onPhotoClosed();
    }
}
