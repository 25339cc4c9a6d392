package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Confirm button of the "unable to start" dialog: the health check cannot run, so the screen
 * closes.
 */
class DialogButtonListener implements DialogInterface.OnClickListener {

    final HealthCheckCallback callback;

    DialogButtonListener(HealthCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The callback's activity is finished too; dismissing alone would leave a screen that
        // cannot run the check.
        callback.activity.finish();
    }

}
