package com.garnolix.networkanalyzer;

import android.view.WindowManager;

/**
 * A timed run started on a slide: the screen stays on until it stops.
 */
class TimerStartCallback extends ResultCallback<Void> {

    final MainActivity activity;

    TimerStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        // TimerStopCallback clears this flag. Adding it twice has no extra effect, since it is a
        // single bit.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}
