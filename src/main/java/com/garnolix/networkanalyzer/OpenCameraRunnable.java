/*
 * Launches CameraActivity from MainActivity with CLEAR_TOP after setting suppressPause and logging
 * selected-send-photo. It then registers screenOpenedReceiver for the OPEN_CAMERA broadcast that
 * CameraActivity sends on each onResume.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;

class OpenCameraRunnable implements Runnable {
    final MainActivity activity;

    OpenCameraRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.suppressPause = true;
        activity.analytics.trackEvent("selected-send-photo");
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        IntentFilter cameraIntentFilter = new IntentFilter("OPEN_CAMERA");
        activity.registerReceiver(activity.screenOpenedReceiver, cameraIntentFilter);
    }
}
