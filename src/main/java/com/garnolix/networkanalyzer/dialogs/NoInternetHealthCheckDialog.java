package com.garnolix.networkanalyzer.dialogs;

import android.content.Intent;

import com.garnolix.networkanalyzer.HealthCheckActivity;
import com.garnolix.networkanalyzer.R;

/**
 * No internet connection, with the offer to run a health check that looks for the cause.
 */
public class NoInternetHealthCheckDialog extends MessageDialog {

    public NoInternetHealthCheckDialog() {
        super(R.string.dialog_no_internet_health_check, R.string.dialog_health_check, R.string.main_cancel);
    }

    @Override
    void onAnswer(boolean positive) {
        // Only cancel posts the connectivity event. Choosing the health check opens that screen
        // and posts nothing.
        if (positive) {
            startActivity(new Intent(requireActivity(), HealthCheckActivity.class));
        } else {
            component().connectivityBus().post(null);
        }
    }
}
