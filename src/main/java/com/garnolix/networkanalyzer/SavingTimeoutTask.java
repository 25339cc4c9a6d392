package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Runs 8 s after saving started: if the results are still being saved, the saving dialog gives
 * way to the saving-problems dialog. While paused, HealthCheckActivity.onResume does this instead.
 */
class SavingTimeoutTask extends TimerTask {

    final HealthCheckCallback callback;

    SavingTimeoutTask(HealthCheckCallback callback) {
        this.callback = callback;
    }

    /**
     * This only posts. The paused, complete and already-shown checks run later on the UI thread,
     * so they see the state at that time.
     */
    @Override
    public void run() {
        // Timer thread; the dialogs are shown on the UI thread.
        callback.activity.runOnUiThread(new SavingProblemsRunnable(callback.activity));
    }

}
