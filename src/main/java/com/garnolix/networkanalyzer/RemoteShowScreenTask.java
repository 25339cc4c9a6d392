package com.garnolix.networkanalyzer;

import android.app.Activity;

import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;

/**
 * Opens a remote screen image from MainActivity unless live view is on top or the app is in the
 * background.
 */
class RemoteShowScreenTask implements Runnable {

    final String url;

    final RemoteControlHandler handler;

    RemoteShowScreenTask(RemoteControlHandler rc, String url) {
        this.handler = rc;
        this.url = url;
    }

    @Override
    public void run() {
        // Reads the top of the stack before taking the lock; with no activity open there is no
        // screen to show the url on.
        if (this.handler.app.activityStack.isEmpty()) {
            return;
        }
        // The last entry is treated as the top activity.
        int lastPos = this.handler.app.activityStack.size() - 1;
        Activity activity = this.handler.app.activityStack.get(lastPos);
        synchronized (this.handler.app) {
            // The activity tested here is the one read before the lock, not a fresh read.
            if ((activity instanceof LiveViewActiveActivity) || this.handler.app.appInBackground) {
                return;
            }
            // findMainActivity finishes every activity above MainActivity; without one the url is
            // not shown.
            Activity mainActivity = this.handler.findMainActivity();
            // The cast assumes findMainActivity returns a MainActivity. A username equal to
            // "screen-analysis-resume" also skips the url.
            if (mainActivity == null || "screen-analysis-resume".equals(((MainActivity) mainActivity).getUsername())) {
                return;
            }
            ((MainActivity) mainActivity).setPauseSuppressed(true);
            ((MainActivity) mainActivity).openImage(this.url);
        }
    }
}
