/*
 * On a click, asks the camera screen to turn the torch off; EnableFlashListener is the matching on
 * button.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Flash button: turns the torch off.
 */
class DisableFlashListener implements View.OnClickListener {

    final CameraActivity activity;

    DisableFlashListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.turnFlashOff();
    }

}
