package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * Confirm button of the test screen's unable-to-start dialog. The test screen only closes the
 * dialog.
 */
class UnableToStartConfirmListener implements DialogInterface.OnClickListener {

    /**
     * The activity is not kept; subclasses pass it only to satisfy this constructor.
     */
    UnableToStartConfirmListener(DialogTestActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
