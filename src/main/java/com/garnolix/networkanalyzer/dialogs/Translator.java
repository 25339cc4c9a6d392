package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * The photo could not be submitted.
 */
public class Translator extends MessageDialog {

    public Translator() {
        super(R.string.dialog_cannot_submit, R.string.main_ok, 0);
    }
}
