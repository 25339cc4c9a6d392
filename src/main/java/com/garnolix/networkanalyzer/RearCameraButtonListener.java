package com.garnolix.networkanalyzer;

/**
 * Switches from the front camera to the rear camera; switchCamera toggles, so this does what
 * SelfieButtonListener does.
 */
class RearCameraButtonListener extends SelfieButtonListener {

    RearCameraButtonListener(CameraActivity activity) {
        // No override; clicks run SelfieButtonListener.onClick.
        super(activity);
    }

}
