package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * No Wi-Fi connection; closing it lets the screen show its options again.
 */
public class NoWifiDialog extends MessageDialog {

    public NoWifiDialog() {
        super(R.string.dialog_no_wifi, R.string.main_ok, 0);
    }

    @Override
    void onAnswer(boolean positive) {
        // This posts to the network bus, not the connectivity bus that the no-internet dialogs
        // use.
        component().networkBus().post(null);
    }
}
