/*
 * Holds one start callback and one stop callback, and each setter call replaces the earlier one.
 * Posting calls the stored callback with null.
 */
package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.ResultCallback;

/**
 * Start and stop of a timed run on a slide.
 */
public class TimerBus {

    private ResultCallback<Void> startCallback;
    private ResultCallback<Void> stopCallback;

    public void setStartCallback(ResultCallback<Void> startCallback) {
        this.startCallback = startCallback;
    }

    public void setStopCallback(ResultCallback<Void> stopCallback) {
        this.stopCallback = stopCallback;
    }

    /**
     * A start callback must be set before this is called, or the call throws a
     * NullPointerException; postStop has the same rule for the stop callback.
     */
    public void postStart() {
        startCallback.onResult(null);
    }

    public void postStop() {
        stopCallback.onResult(null);
    }
}
