/*
 * Opens LiveViewIntroActivity with CLEAR_TOP only when MainActivity's slide list holds
 * interceptSlide. In that case it calls the slide's onSelected, sets suppressPause before the
 * launch and registers screenOpenedReceiver for SELECTED_LIVE_VIEW. Both branches mark the
 * application as not in the foreground.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;

import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

class OpenLiveViewRunnable implements Runnable {
    final MainActivity activity;


    OpenLiveViewRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if(activity.indexOfSlide(activity.interceptSlide) < 0) {
            ((MainApplication)(activity.getApplication())).setInForeground(false);
            return;
        } else {
            activity.interceptSlide.onSelected();

            Intent intent = new Intent(activity, LiveViewIntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.suppressPause = true;
            activity.startActivity(intent);
            ((MainApplication)(activity.getApplication())).setInForeground(false);
            IntentFilter filter = new IntentFilter("SELECTED_LIVE_VIEW");
            activity.registerReceiver(activity.screenOpenedReceiver, filter);
        }
    }
}
