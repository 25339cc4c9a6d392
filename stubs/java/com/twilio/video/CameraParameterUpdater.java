// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.hardware.Camera;

public interface CameraParameterUpdater {
    void apply(Camera.Parameters parameters);
}
