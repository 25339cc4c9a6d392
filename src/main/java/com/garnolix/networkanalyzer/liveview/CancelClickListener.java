package com.garnolix.networkanalyzer.liveview;

import android.content.Intent;
import android.view.View;

/**
 * Cancel on the active screen; ends live view, and onDestroy then ends the session.
 */
class CancelClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;

    CancelClickListener(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Sent after finish(); finish only schedules the close, so the broadcast still goes out.
        activity.sendBroadcast(new Intent("SELECTED_LIVE_VIEW_TERMINATE"));
    }
}
