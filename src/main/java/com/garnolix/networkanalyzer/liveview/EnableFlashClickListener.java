/*
 * The counterpart of DisableFlashClickListener: once the controller's flash is switched on, only
 * the disable button stays visible, so one flash button shows at a time.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Turns the torch on and swaps the flash buttons.
 */
class EnableFlashClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;

    EnableFlashClickListener(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void onClick(View v) {
        activity.controller.setFlashEnabled(true);
        activity.enableFlashButton.setVisibility(View.GONE);
        activity.disableFlashButton.setVisibility(View.VISIBLE);
    }
}
