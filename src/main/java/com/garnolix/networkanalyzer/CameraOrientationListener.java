package com.garnolix.networkanalyzer;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Orientation listener of the camera screen: keeps CameraActivity.lastOrientation current so the
 * photo is rotated to the way the device is held.
 */
class CameraOrientationListener extends OrientationEventListener {

    final CameraActivity activity;

    CameraOrientationListener(Context context, CameraActivity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN arrives when the device lies nearly flat; skipping it keeps the last
        // real angle, 0 to 359.
        if (orientation != ORIENTATION_UNKNOWN) {
            activity.lastOrientation = orientation;
        }
    }

}
