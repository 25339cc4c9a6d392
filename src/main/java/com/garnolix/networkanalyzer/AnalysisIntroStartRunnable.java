package com.garnolix.networkanalyzer;

/**
 * Starts the analysis from the analysis intro slide, as its Start button does.
 */
class AnalysisIntroStartRunnable implements Runnable {

    final MainActivity activity;

    AnalysisIntroStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posts true, the start answer that the analysis intro bus carries.
        activity.analysisIntroBus.post(true);
    }
}
