package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Hides the agent's pointer once it is released.
 */
class ConnectingStateRunnable implements Runnable {
    final LiveViewActiveActivity activity;

    ConnectingStateRunnable(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void run() {
        activity.pointerImage.setVisibility(View.GONE);
    }
}
