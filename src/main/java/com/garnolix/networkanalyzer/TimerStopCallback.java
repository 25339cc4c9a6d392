/*
 * Clears the keep-screen-on window flag when a slide's timed run stops, undoing what
 * TimerStartCallback adds when the run starts.
 */
package com.garnolix.networkanalyzer;

import android.view.WindowManager;

/**
 * A timed run on a slide stopped.
 */
class TimerStopCallback extends ResultCallback<Void> {

    final MainActivity activity;

    TimerStopCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
