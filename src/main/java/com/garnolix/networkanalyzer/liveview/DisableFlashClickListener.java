/*
 * Keeps the two flash buttons mutually exclusive: once the controller's flash is switched off,
 * only the enable button stays visible. This is the mirror of EnableFlashClickListener.
 */
package com.garnolix.networkanalyzer.liveview;

import android.view.View;

/**
 * Turns the torch off and swaps the flash buttons.
 */
class DisableFlashClickListener implements View.OnClickListener {
    final LiveViewActiveActivity activity;

    DisableFlashClickListener(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void onClick(View v) {
        activity.controller.setFlashEnabled(false);
        activity.enableFlashButton.setVisibility(View.VISIBLE);
        activity.disableFlashButton.setVisibility(View.GONE);
    }
}
