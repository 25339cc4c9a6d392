package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.dialogs.AnalysisIntroDialog;

/**
 * Start on the analysis intro slide: asks before starting; the answer comes back through the
 * analysis intro bus.
 */
class AnalysisIntroSlideCallback extends ResultCallback<Void> {

    final MainActivity activity;

    AnalysisIntroSlideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        // The dialog only asks; the analysis starts when its answer arrives on the analysis intro
        // bus.
        new AnalysisIntroDialog().show(activity.getSupportFragmentManager(), "DialogAnalysisIntro");
    }

}
