package com.garnolix.networkanalyzer.liveview;

/**
 * Switches back to the rear camera; the controller toggles, so this does what SelfieClickListener
 * does.
 */
class RearCameraClickListener extends SelfieClickListener {

    /**
     * No override: a click disables both camera buttons and calls switchCamera.
     */
    RearCameraClickListener(LiveViewActiveActivity liveViewActiveActivity) {
        super(liveViewActiveActivity);
    }
}
