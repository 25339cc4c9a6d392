/*
 * Finishes the camera screen on a click; CameraPermissionNoListener inherits this, so its button
 * closes the screen too.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Back button of the camera screen.
 */
class CloseCameraListener implements View.OnClickListener {

    final CameraActivity activity;

    CloseCameraListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
