/*
 * An animation listener that only acts when the animation ends, reaching the overlay through the
 * callbacks owner's activity. The start and repeat hooks are left empty.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the snapshot flash overlay when its animation ends.
 */
class SnapshotAnimationListener implements Animation.AnimationListener {
    final LiveViewActiveCallbacks owner;

    SnapshotAnimationListener(LiveViewActiveCallbacks liveViewActiveCallbacks) {
        this.owner = liveViewActiveCallbacks;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Once GONE, the overlay no longer receives touches.
        owner.activity.snapshotTakenOverlay.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
