package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Ends a remote action when its screen reports a *_TERMINATE broadcast; registered once per action.
 */
class RemoteActionEndReceiver extends BroadcastReceiver {

    final MainApplication app;

    RemoteActionEndReceiver(MainApplication app) {
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregisters itself first, so it must be registered again for each new action.
        app.unregisterReceiver(this);
        app.setInForeground(false);
    }
}
