package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Switches to the rear camera; both camera buttons stay disabled until onCameraModeChanged.
 */
class RearCameraClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;

    RearCameraClickListener(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void onClick(View v) {
        activity.selfieButton.setEnabled(false);
        activity.rearCameraButton.setEnabled(false);
        activity.controller.switchCamera();
    }
}
