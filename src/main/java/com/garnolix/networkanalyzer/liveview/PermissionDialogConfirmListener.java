/*
 * A dialog button handler that sends the user to this app's page in system settings, which it
 * names with a package URI built from the activity's package name.
 */
package com.garnolix.networkanalyzer.liveview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the app's system settings, where the camera permission can still be granted.
 */
class PermissionDialogConfirmListener implements DialogInterface.OnClickListener {
    final LiveViewIntroActivity activity;

    PermissionDialogConfirmListener(LiveViewIntroActivity liveViewIntroActivity) {
        this.activity = liveViewIntroActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button wired here opens the settings.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
