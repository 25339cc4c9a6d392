/*
 * Handles the answer to the location-still-disabled prompt. True sets suppressPause, opens the
 * system location settings and turns the start button back on. False sets continueWithoutLocation
 * and lets the analysis go on without location.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.provider.Settings;

class LocationCheckCallback extends ResultCallback<Boolean> {

    final MainActivity activity;

    LocationCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            activity.locationStillDisabled = false;
            activity.analytics.logEvent("open-location-settings");
            activity.suppressPause = true;
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            activity.analysisIntroSlide.enableStart();
            return;
        }
        // continueWithoutLocation makes onLocationServicesDisabled return false next time, so the
        // prompt is not shown again.
        activity.continueWithoutLocation = true;
        // Both branches clear locationStillDisabled, which MainAnalysisHandler set when it showed
        // this prompt.
        activity.locationStillDisabled = false;
        activity.analysisIntroSlide.showStarting();
        activity.checkUsername();
    }

}
