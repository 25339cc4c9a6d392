/*
 * Answers the first location-disabled dialog. It clears locationDisabled, logs the event, sets
 * suppressPause, opens the system location settings, and turns the start button back on so the
 * analysis can be started again.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.provider.Settings;

class OpenLocationSettingsCallback extends ResultCallback<Void> {

    final MainActivity activity;

    OpenLocationSettingsCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.locationDisabled = false;
        activity.analytics.logEvent("open-location-settings");
        activity.suppressPause = true;
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        activity.analysisIntroSlide.enableStart();
    }

}
