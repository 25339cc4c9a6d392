package com.garnolix.networkanalyzer;

/**
 * No button of the camera-permission dialog: leaves the camera screen, as CloseCameraListener does.
 */
class CameraPermissionNoListener extends CloseCameraListener {

    /**
     * Adds nothing to CloseCameraListener; a click just finishes the camera screen.
     */
    CameraPermissionNoListener(CameraActivity activity) {
        super(activity);
    }

}
