/*
 * Non-cancellable busy dialog; a zero positive button makes MessageDialog show a spinner.
 */
package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * A plain busy indicator.
 */
public class LoadingDialog extends MessageDialog {

    public LoadingDialog() {
        super(R.string.dialog_loading, 0, 0);
    }
}
