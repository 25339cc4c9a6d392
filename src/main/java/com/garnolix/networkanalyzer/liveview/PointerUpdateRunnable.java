package com.garnolix.networkanalyzer.liveview;

import android.view.View;
import android.widget.ImageView;

/**
 * Places the agent's pointer over the video at fractional coordinates of the video view.
 */
class PointerUpdateRunnable implements Runnable {
    final LiveViewActiveActivity activity;
    final float x;
    final float y;

    PointerUpdateRunnable(LiveViewActiveActivity liveViewActiveActivity, float x, float y) {
        this.activity = liveViewActiveActivity;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        ImageView pointer = activity.pointerImage;
        // First run after the pointer was hidden: the video view's bounds are read.
        if (pointer.getVisibility() == View.GONE) {
            // Bounds are read only here and reused on later moves. A layout change of the video
            // view is picked up only after the pointer has been GONE again; INVISIBLE does not
            // count.
            activity.videoHeight = activity.remoteVideoView.getHeight();
            activity.videoWidth = activity.remoteVideoView.getWidth();
            activity.videoTop = activity.remoteVideoView.getTop();
            activity.videoLeft = activity.remoteVideoView.getLeft();
        }
        // Coordinates within 0.01 of an edge hide the marker.
        pointer.setVisibility(x < 0.01 || x > 0.99 || y < 0.01 || y > 0.99 ? View.INVISIBLE : View.VISIBLE);
        pointer.bringToFront();
        // Shifts left and up by a fifth of the marker size.
        pointer.setX(x * activity.videoWidth + activity.videoLeft - pointer.getWidth() / 5);
        pointer.setY(y * activity.videoHeight + activity.videoTop - pointer.getHeight() / 5);
    }
}
