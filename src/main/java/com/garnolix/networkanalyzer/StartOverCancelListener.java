package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Cancel button of the test screen's start-over dialog. The test screen only closes the dialog.
 */
class StartOverCancelListener implements DialogInterface.OnClickListener {

    final DialogTestActivity activity;

    StartOverCancelListener(DialogTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
