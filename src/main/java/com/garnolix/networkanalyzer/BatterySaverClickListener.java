package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The "yes" button of the battery saver dialog: opens the battery saver settings.
 */
class BatterySaverClickListener implements View.OnClickListener {

    final MainAnalysisHandler handler;

    BatterySaverClickListener(MainAnalysisHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.analytics.logEvent("open-battery-saver-settings");
        // The settings screen pauses the activity; that pause is not reported.
        handler.activity.suppressPause = true;
        // Started only after the flag is set, so the pause it causes already finds suppressPause
        // true.
        handler.activity.startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }

}
