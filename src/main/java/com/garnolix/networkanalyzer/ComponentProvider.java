package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * No button of the camera-permission dialog: leaves the camera screen.
 */
class ComponentProvider implements View.OnClickListener {

    final CameraActivity activity;

    ComponentProvider(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
