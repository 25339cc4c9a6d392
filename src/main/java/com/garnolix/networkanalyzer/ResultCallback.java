package com.garnolix.networkanalyzer;

/**
 * A result handed from a slide, dialog, bus or helper to the screen that waits for it.
 */
public abstract class ResultCallback<T> {

    /**
     * The result may be null; each subclass decides what null means.
     */
    public abstract void onResult(T result);
}
