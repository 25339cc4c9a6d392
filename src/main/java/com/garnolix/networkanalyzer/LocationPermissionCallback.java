package com.garnolix.networkanalyzer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Asks for the location permission with the code whose result moves the set-up on; when it is
 * already granted, the set-up moves on at once.
 */
class LocationPermissionCallback extends ResultCallback<Void> {

    final MainActivity activity;

    LocationPermissionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Both paths hand the same request code to one result handler, so set-up moves on the
            // same way whether or not a dialog was shown. Below M, checkSelfPermission does not
            // exist.
            activity.onRequestPermissionsResult(12935741, new String[0], new int[0]);
            return;
        }
        // Marked before the system dialog opens.
        activity.requestingPermission = true;
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12935741);
    }

}
