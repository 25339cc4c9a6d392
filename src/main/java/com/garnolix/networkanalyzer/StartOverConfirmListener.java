package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Confirm button of the test screen's start-over dialog. The test screen only closes the dialog.
 */
class StartOverConfirmListener implements DialogInterface.OnClickListener {

    final DialogTestActivity activity;

    StartOverConfirmListener(DialogTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
