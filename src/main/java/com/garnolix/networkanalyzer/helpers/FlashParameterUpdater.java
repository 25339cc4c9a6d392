package com.garnolix.networkanalyzer.helpers;

import android.hardware.Camera;

import com.twilio.video.CameraParameterUpdater;

/**
 * Turns the torch of the capturing camera on or off.
 */
class FlashParameterUpdater implements CameraParameterUpdater {
    final boolean on;

    FlashParameterUpdater(boolean on) {
        this.on = on;
    }

    @Override
    public void apply(Camera.Parameters parameters) {
        // TORCH keeps the light on continuously during capture; OFF turns it off.
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
    }
}
