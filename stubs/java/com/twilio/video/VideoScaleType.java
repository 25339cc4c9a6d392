// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

public enum VideoScaleType {
    ASPECT_FIT, ASPECT_FILL
}
