/*
 * Handles the answer from the analysis intro: true shows the starting state and goes on to the
 * username check, while false logs a resume event and turns the start button back on.
 */
package com.garnolix.networkanalyzer;

class AnalysisIntroCallback extends ResultCallback<Boolean> {

    final MainActivity activity;

    AnalysisIntroCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean result) {
        if (result) {
            activity.analysisIntroSlide.showStarting();
            activity.checkUsername();
            return;
        }

        activity.analytics.logEvent("screen-analysis-intro-resume");
        activity.analysisIntroSlide.enableStart();
    }

}
