package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Start over on the health-check complete screen: closes it, which returns to the main screen.
 */
class StartOverClickListener implements View.OnClickListener {

    final HealthCheckCompleteActivity activity;

    StartOverClickListener(HealthCheckCompleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only finishes; the activity below in the back stack returns to view.
        activity.finish();
    }

}
