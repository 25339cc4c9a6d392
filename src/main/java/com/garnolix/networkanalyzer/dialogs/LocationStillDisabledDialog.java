package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * Second prompt when location services are still off: open the settings, or continue without location.
 */
public class LocationStillDisabledDialog extends MessageDialog {

    public LocationStillDisabledDialog() {
        super(R.string.dialog_location_still_disabled, R.string.main_open_settings, R.string.dialog_continue_without);
    }

    @Override
    void onAnswer(boolean positive) {
        // True means open the settings; false means continue without location.
        component().locationCheckBus().post(positive);
    }
}
