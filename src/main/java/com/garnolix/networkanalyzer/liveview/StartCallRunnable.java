package com.garnolix.networkanalyzer.liveview;

/**
 * Starts the camera track and its preview once onCreate has returned.
 */
class StartCallRunnable implements Runnable {
    final LiveViewActiveActivity activity;

    StartCallRunnable(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void run() {
        // Keep this posted: startCall relies on onCreate having returned.
        activity.controller.startCall();
    }
}
