package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

/**
 * Yes button of the camera-permission dialog: opens the app's system settings, where the
 * permission can still be granted after "never ask again"; onResume opens the camera on return.
 */
class CameraPermissionYesListener implements View.OnClickListener {

    final CameraActivity activity;
    final AlertDialog dialog;

    CameraPermissionYesListener(CameraActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog is gone when the user comes back from settings.
        dialog.dismiss();
        // A "package" URI with this app's package name opens this app's own details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

}
