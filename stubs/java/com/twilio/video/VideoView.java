// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A plain view: the stand-in renders no frames. */
public class VideoView extends View {
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoScaleType(VideoScaleType scaleType) {
    }
}
