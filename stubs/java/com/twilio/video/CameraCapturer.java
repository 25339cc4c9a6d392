// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;

/** Opens no camera: switching only changes the source, and parameters are never applied. */
public class CameraCapturer {
    private CameraSource source;

    public CameraCapturer(Context context, CameraSource source) {
        this.source = source;
    }

    public CameraSource getCameraSource() {
        return source;
    }

    public void switchCamera() {
        source = source == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }

    public boolean updateCameraParameters(CameraParameterUpdater updater) {
        return false;
    }

    public enum CameraSource {
        FRONT_CAMERA, BACK_CAMERA
    }
}
