package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * The photo could not be submitted.
 */
public class CannotSubmitDialog extends MessageDialog {

    public CannotSubmitDialog() {
        // Zero means no negative button, so OK is the only way to close it.
        super(R.string.dialog_cannot_submit, R.string.main_ok, 0);
    }
}
