package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * No internet connection; closing it lets the screen show its options again.
 */
public class NoInternetDialog extends MessageDialog {

    public NoInternetDialog() {
        super(R.string.dialog_no_internet, R.string.main_ok, 0);
    }

    @Override
    void onAnswer(boolean positive) {
        // Either answer posts the connectivity event; the event has no payload, so null is passed.
        component().connectivityBus().post(null);
    }
}
