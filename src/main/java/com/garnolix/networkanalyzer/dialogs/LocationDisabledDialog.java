package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * First prompt when location services are off; its button opens the location settings.
 */
public class LocationDisabledDialog extends MessageDialog {

    public LocationDisabledDialog() {
        super(R.string.dialog_location_disabled, R.string.main_open_settings, 0);
    }

    @Override
    void onAnswer(boolean positive) {
        // There is only one button, so the answer is ignored and null is posted.
        component().locationSettingsBus().post(null);
    }
}
