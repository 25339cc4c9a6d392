package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Takes one picture; the button stays disabled until onResume, so repeated taps are ignored.
 */
class CaptureButtonListener implements View.OnClickListener {

    final CameraActivity activity;

    CaptureButtonListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With no camera yet, or a picture already being taken, the tap does nothing.
        if (activity.camera == null || activity.resultPending) {
            return;
        }
        // Set before takePicture, so a tap that arrives while the shot is taken is dropped.
        activity.resultPending = true;
        activity.captureButton.setEnabled(false);
        activity.captureButton.setAlpha(0.5f);
        activity.updateDisplayRotation();
        // CameraActivity.onPictureTaken receives the JPEG.
        activity.camera.takePicture(null, null, activity);
    }

}
