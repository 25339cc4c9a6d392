package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Switches from the front camera to the rear camera.
 */
class RearCameraButtonListener implements View.OnClickListener {

    final CameraActivity activity;

    RearCameraButtonListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.switchCamera();
    }

}
