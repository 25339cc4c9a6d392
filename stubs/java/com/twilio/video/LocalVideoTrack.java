// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;

/** A camera track without capture: it only keeps its enabled state. */
public class LocalVideoTrack {
    private boolean enabled;

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        LocalVideoTrack track = new LocalVideoTrack();
        track.enabled = enabled;
        return track;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addRenderer(VideoView renderer) {
    }

    public void removeRenderer(VideoView renderer) {
    }

    public void release() {
        enabled = false;
    }
}
