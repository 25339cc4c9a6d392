/*
 * On a click, asks the camera screen to turn the torch on; DisableFlashListener is the matching
 * off button.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Flash button: turns the torch on.
 */
class EnableFlashListener implements View.OnClickListener {

    final CameraActivity activity;

    EnableFlashListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.turnFlashOn();
    }

}
