// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;

/** A camera track without capture or frames. */
public class LocalVideoTrack {

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        return new LocalVideoTrack();
    }

    public void enable(boolean enabled) {
    }

    public void addRenderer(VideoView renderer) {
    }

    public void removeRenderer(VideoView renderer) {
    }

    public void release() {
    }
}
