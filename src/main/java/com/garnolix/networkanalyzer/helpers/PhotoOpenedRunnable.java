package com.garnolix.networkanalyzer.helpers;

/**
 * Main-thread relay of the SDK photo opened event to the controller listener.
 */
class PhotoOpenedRunnable implements Runnable {
    final LiveViewEventHandler owner;
    /**
     * Captured when posted, so the listener gets this event's url even if another photo opens
     * later.
     */
    final String url;

    PhotoOpenedRunnable(LiveViewEventHandler liveViewEventHandler, String url) {
        this.owner = liveViewEventHandler;
        this.url = url;
    }

    @Override
    public void run() {
        owner.controller.listener.onPhotoOpened(url);
    }
}
