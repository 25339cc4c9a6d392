package com.garnolix.networkanalyzer.helpers;

import android.hardware.Camera;

/**
 * Camera access for the camera screen: opens a camera and reports its sensor orientation.
 */
public class OrientationHelper {

    /**
     * Degrees the camera's image must be turned clockwise to be upright on a portrait display
     * (typically 90 for the rear camera, 270 for the front one).
     */
    public int getCameraRotation(int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        return info.orientation;
    }

    public Camera openCamera(int cameraId) {
        // Camera.open throws RuntimeException when the camera is in use or unavailable, and the
        // caller must release the camera.
        return Camera.open(cameraId);
    }
}
