package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.ResultCallback;

/**
 * Hands a dialog's or slide's answer to the one callback the screen registered.
 */
public abstract class Bus<T> {

    private ResultCallback<T> callback;

    public void setCallback(ResultCallback<T> callback) {
        // Replaces any earlier callback; only the last registered one hears posts.
        this.callback = callback;
    }

    public void post(T result) {
        // Throws NullPointerException if posted before any callback is set.
        callback.onResult(result);
    }
}
