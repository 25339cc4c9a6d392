package com.garnolix.androidsdk;

/**
 * A worker thread of the SDK.
 */
public abstract class BackgroundTask extends Thread {

    public BackgroundTask() {
        // A daemon thread never keeps the process's VM from exiting.
        setDaemon(true);
    }

    @Override
    public abstract void run();
}
