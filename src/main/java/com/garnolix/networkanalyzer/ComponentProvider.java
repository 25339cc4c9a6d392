package com.garnolix.networkanalyzer;

/**
 * No button of the camera-permission dialog: leaves the camera screen, as CloseCameraListener does.
 */
class ComponentProvider extends CloseCameraListener {

    ComponentProvider(CameraActivity activity) {
        super(activity);
    }

}
