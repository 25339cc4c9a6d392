/*
 * Delayed retry of the username request that asks analytics again with the activity's
 * checkUsernameCallback, but only while analysisRunning is still true.
 */
package com.garnolix.networkanalyzer;

class UsernameRetryRunnable implements Runnable {

    final UsernameCallback callback;

    UsernameRetryRunnable(UsernameCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.analysisRunning) {
            callback.activity.analytics.requestUsername(callback.activity.checkUsernameCallback);
        }
    }

}
