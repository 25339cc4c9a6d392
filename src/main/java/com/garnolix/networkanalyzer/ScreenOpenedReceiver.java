package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Broadcast receiver that lifts the pause suppression once the screen MainActivity opened has
 * started.
 */
class ScreenOpenedReceiver extends BroadcastReceiver {
    final MainActivity activity;

    ScreenOpenedReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("MAIN_ACTIVITY", "Intent is: " + intent.toString());
        // Lifted before unregistering, so the flag is cleared even if the unregister throws.
        activity.setPauseSuppressed(false);
        // Unregistering a receiver that is not registered throws, so this must run at most once
        // per registration.
        activity.unregisterReceiver(activity.screenOpenedReceiver);
    }
}
