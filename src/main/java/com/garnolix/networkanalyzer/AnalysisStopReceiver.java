package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver that lifts the pause suppression and stops listening for network changes.
 */
class AnalysisStopReceiver extends BroadcastReceiver {
    final MainActivity activity;

    AnalysisStopReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MAIN_ACTIVITY", "Intent is: " + intent.toString());
        activity.setPauseSuppressed(false);
        // Unregistering a receiver that is not registered throws, so this must run at most once
        // per registration.
        activity.unregisterReceiver(activity.networkReceiver);
    }
}
