package com.garnolix.androidsdk;

import com.garnolix.androidsdk.helpers.Logger;

/**
 * A runnable whose failures are logged instead of ending the thread it runs on.
 */
public abstract class SafeRunnable implements Runnable {

    public abstract void runSafely();

    @Override
    public final void run() {
        try {
            runSafely();
        } catch (Throwable t) {
            Logger.log("SafeRunnable", "Task failed: " + t);
        }
    }
}
