/*
 * Logs a snapshot event and forwards it to the controller's listener; LiveViewEventHandler posts
 * it to the main looper so the listener's UI work runs there.
 */
package com.garnolix.networkanalyzer.helpers;

import android.util.Log;

class SnapshotTakenRunnable implements Runnable {
    final LiveViewEventHandler owner;

    SnapshotTakenRunnable(LiveViewEventHandler liveViewEventHandler) {
        this.owner = liveViewEventHandler;
    }

    @Override
    public void run() {
        Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onSnapshotTaken()");
        owner.controller.listener.onSnapshotTaken();
    }
}
