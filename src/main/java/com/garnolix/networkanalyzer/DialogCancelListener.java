package com.garnolix.networkanalyzer;

import android.content.DialogInterface;

/**
 * The battery saver dialog was cancelled: nothing starts, and a later warning may show it again.
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final MainAnalysisHandler handler;

    DialogCancelListener(MainAnalysisHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the shown flag is reset: no settings screen opens and no event is logged.
        handler.activity.batterySaverDialogShown = false;
    }

}
