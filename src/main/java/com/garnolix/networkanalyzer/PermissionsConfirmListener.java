package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Confirm button of the test screen's live-view permissions dialog. The test screen only closes the dialog.
 */
class PermissionsConfirmListener implements DialogInterface.OnClickListener {

    final DialogTestActivity activity;

    PermissionsConfirmListener(DialogTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
