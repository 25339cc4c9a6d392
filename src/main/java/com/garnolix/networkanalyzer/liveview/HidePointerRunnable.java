/*
 * Counterpart of PointerUpdateRunnable: leaving the pointer GONE makes the next pointer update
 * re-read the video view's bounds before placing it.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Hides the agent's pointer once it is released.
 */
class HidePointerRunnable implements Runnable {
    final LiveViewActiveActivity activity;

    HidePointerRunnable(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void run() {
        activity.pointerImage.setVisibility(View.GONE);
    }
}
