/*
 * Receives the result of MainActivity's username lookup. A name is saved to settings, kept on the
 * activity and passed to the three result slides, while null schedules a retry.
 */
package com.garnolix.networkanalyzer;

import android.os.Handler;

class UsernameCallback extends ResultCallback<String> {

    final MainActivity activity;

    UsernameCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        if (result == null) {
            // Retries after 500 ms; UsernameRetryRunnable drops the retry once the analysis has
            // stopped.
            new Handler().postDelayed(new UsernameRetryRunnable(this), 500);
            return;
        }
        // Saved to preferences under USERNAME, where SessionStore.getUsername reads it back.
        activity.settings.setUsername(result);
        activity.garnoLixUsername = result;
        activity.speedtestSlide.setUsername(activity.garnoLixUsername);
        activity.selfHelpSlide.setUsername(activity.garnoLixUsername);
        activity.finishedSlide.setUsername(activity.garnoLixUsername);
    }

}
