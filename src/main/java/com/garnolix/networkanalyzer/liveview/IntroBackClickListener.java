/*
 * Handles the intro screen's back button by finishing the activity and broadcasting
 * SELECTED_LIVE_VIEW_TERMINATE.
 */
package com.garnolix.networkanalyzer.liveview;

import android.content.Intent;
import android.view.View;

class IntroBackClickListener implements View.OnClickListener {
    final LiveViewIntroActivity activity;

    IntroBackClickListener(LiveViewIntroActivity liveViewIntroActivity) {
        this.activity = liveViewIntroActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.sendBroadcast(new Intent("SELECTED_LIVE_VIEW_TERMINATE"));
    }
}
