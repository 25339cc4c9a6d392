package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * Replaces the saving dialog when saving the health check takes too long.
 */
public class SavingProblemsDialog extends MessageDialog {

    public SavingProblemsDialog() {
        // Like the saving dialog, it passes no answer ids, only the message.
        super(R.string.dialog_saving_problems, 0, 0);
    }
}
