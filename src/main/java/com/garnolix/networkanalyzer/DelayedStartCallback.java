package com.garnolix.networkanalyzer;

/**
 * Run again from the finished slide: back to the analysis intro slide, and the analysis starts
 * once the pager has settled there.
 */
class DelayedStartCallback extends ResultCallback<Void> {

    final MainActivity activity;

    DelayedStartCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        // Both slides are reset before the pager moves, so the intro slide appears fresh.
        activity.analysisSlide.reset();
        activity.analysisIntroSlide.reset();
        activity.pager.setCurrentItem(activity.indexOfSlide(activity.analysisIntroSlide));
        // Sent 500 ms after the page change, so the start signal comes once the pager is on the
        // intro slide.
        activity.pager.postDelayed(new AnalysisIntroStartRunnable(activity), 500);
    }

}
