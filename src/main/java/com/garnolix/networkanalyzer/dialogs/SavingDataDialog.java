package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * Shown while results are saved.
 */
public class SavingDataDialog extends MessageDialog {

    public SavingDataDialog() {
        // Both answer ids are zero, the same value the other dialogs pass when they leave out an
        // answer.
        super(R.string.dialog_saving_data, 0, 0);
    }

    /**
     * Does nothing when the dialog was never shown (showing fails once the activity state is saved).
     */
    @Override
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }
}
