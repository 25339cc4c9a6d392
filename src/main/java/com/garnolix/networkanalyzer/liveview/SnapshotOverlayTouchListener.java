package com.garnolix.networkanalyzer.liveview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches while the snapshot flash covers the screen.
 */
class SnapshotOverlayTouchListener implements View.OnTouchListener {
    SnapshotOverlayTouchListener(LiveViewActiveActivity liveViewActiveActivity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every event, so views under the overlay never receive it.
        return true;
    }
}
