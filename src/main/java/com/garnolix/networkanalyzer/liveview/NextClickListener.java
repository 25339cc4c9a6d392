package com.garnolix.networkanalyzer.liveview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Next on the intro screen: opens the active screen once the camera permission is granted, else
 * requests it with code 12.
 */
class NextClickListener implements View.OnClickListener {
    final LiveViewIntroActivity activity;
    final View nextButton;

    NextClickListener(LiveViewIntroActivity liveViewIntroActivity, View nextButton) {
        this.activity = liveViewIntroActivity;
        this.nextButton = nextButton;
    }

    @Override
    public void onClick(View v) {
        // Checked on every tap, because the permission can change in system settings while this
        // screen is open.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Disabled so a second tap cannot open the active screen twice.
            nextButton.setEnabled(false);
            activity.launchActiveActivity();
        } else {
            // Set before the request, since the permission dialog pauses the activity.
            activity.permissionRequested = true;
            // The answer reaches the activity's onRequestPermissionsResult with request code 12.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12);
        }
    }
}
