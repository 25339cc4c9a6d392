package com.garnolix.networkanalyzer;

/**
 * Remote control's speed test: shows the speed-test slide when it is in the pager, and lifts the
 * pause suppression the remote command set.
 */
class StartSpeedTestRunnable implements Runnable {

    final MainActivity activity;

    StartSpeedTestRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int index = activity.indexOfSlide(activity.speedtestSlide);
        if (index >= 0) {
            activity.pager.setCurrentItem(index);
        }
        // Lifted even when the slide is missing, so this command never leaves suppression on.
        activity.setPauseSuppressed(false);
    }
}
