// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;

/** Opens no camera: switching does nothing, and parameters are never applied. */
public class CameraCapturer {

    public CameraCapturer(Context context, CameraSource source) {
    }

    public void switchCamera() {
    }

    public boolean updateCameraParameters(CameraParameterUpdater updater) {
        return false;
    }

    public enum CameraSource {
        FRONT_CAMERA, BACK_CAMERA
    }
}
