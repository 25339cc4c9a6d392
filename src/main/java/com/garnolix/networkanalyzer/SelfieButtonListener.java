package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Switches from the rear camera to the front camera.
 */
class SelfieButtonListener implements View.OnClickListener {

    final CameraActivity activity;

    SelfieButtonListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // switchCamera toggles, so the same handler serves both directions.
        activity.switchCamera();
    }

}
