package com.garnolix.networkanalyzer;

/**
 * A no-Wi-Fi or no-internet dialog was closed: the options and Start are offered again.
 */
class ConnectivityCallback extends ResultCallback<Void> {

    final MainActivity activity;

    ConnectivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.interceptSlide.show();
        activity.analysisIntroSlide.enableStart();
        // Logged after the slide is shown again, so the log names the slide now on screen.
        activity.logCurrentSlide();
    }

}
