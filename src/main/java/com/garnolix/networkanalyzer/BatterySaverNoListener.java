/*
 * Click handler for the battery-saver dialog's "no" button. It marks the analysis inactive in
 * analytics, goes on to the username check, dismisses the dialog, and clears the flag that
 * MainAnalysisHandler sets to avoid showing this dialog twice.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.view.View;

class BatterySaverNoListener implements View.OnClickListener {

    final MainAnalysisHandler handler;
    final AlertDialog dialog;

    BatterySaverNoListener(MainAnalysisHandler handler, AlertDialog dialog) {
        this.handler = handler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        handler.activity.analytics.setAnalysisActive(false);
        handler.activity.checkUsername();
        dialog.dismiss();
        handler.activity.batterySaverDialogShown = false;
    }

}
