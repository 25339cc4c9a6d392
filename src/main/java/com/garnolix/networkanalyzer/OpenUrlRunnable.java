/*
 * Runnable that RemoteControlHandler.onOpenUrl posts 500 ms after a remote open-url request, so
 * the stack is inspected when it runs, not when the request arrived. If an OpenUrlActivity is on
 * top, the url is loaded there only while it is not paused. Otherwise the stack is unwound to
 * MainActivity, which opens the url while remote control is connected.
 */
package com.garnolix.networkanalyzer;

import android.app.Activity;
import android.content.IntentFilter;

class OpenUrlRunnable implements Runnable {

    final String url;

    final RemoteControlHandler handler;

    OpenUrlRunnable(RemoteControlHandler rc, String url) {
        this.handler = rc;
        this.url = url;
    }

    @Override
    public void run() {
        // A paused OpenUrlActivity on top drops the url; there is no fallback to MainActivity in
        // that case.
        if (this.handler.app.activityStack.size() > 0) {
            if (this.handler.app.activityStack.get(this.handler.app.activityStack.size() - 1) instanceof OpenUrlActivity) {
                if (!((OpenUrlActivity) this.handler.app.activityStack.get(this.handler.app.activityStack.size() - 1)).isPaused()) {
                    ((OpenUrlActivity) this.handler.app.activityStack.get(this.handler.app.activityStack.size() - 1)).loadUrl(this.url, false);
                    return;
                }
                return;
            }
        }
        // findMainActivity finishes every activity above MainActivity; if none exists, nothing is
        // opened.
        Activity mainActivity = this.handler.findMainActivity();
        if (mainActivity == null) {
            return;
        }
        ((MainActivity) mainActivity).setPauseSuppressed(true);
        // Pause suppression is set even when disconnected. The receiver for OPEN_URL_TERMINATE is
        // registered before the url opens so the end of the action is caught.
        if (this.handler.app.remoteControlConnected) {
            IntentFilter filter = new IntentFilter("OPEN_URL_TERMINATE");
            this.handler.app.registerReceiver(this.handler.app.remoteActionEndReceiver, filter);
            ((MainActivity) mainActivity).openUrl(this.url);
        }
    }
}
