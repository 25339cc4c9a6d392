package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Back button on the agent's photo; behaves like the system back key, which closes the photo.
 */
class ImageBackClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;

    ImageBackClickListener(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the tap and the system back key share one path.
        activity.onBackPressed();
    }
}
