package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * Shown while the client config and the username are fetched.
 */
public class GettingConfigDialog extends MessageDialog {

    public GettingConfigDialog() {
        // No buttons, so it shows a spinner until code dismisses it.
        super(R.string.dialog_getting_config, 0, 0);
    }
}
