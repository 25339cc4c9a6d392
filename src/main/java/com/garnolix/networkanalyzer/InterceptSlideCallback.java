package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.slides.InterceptSlide;

/**
 * Carries out the option chosen on the intercept slide; the analysis option moves on to the
 * analysis intro slide.
 */
class InterceptSlideCallback extends ResultCallback<InterceptSlide.Result> {

    final MainActivity activity;

    InterceptSlideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(InterceptSlide.Result result) {
        switch (result) {
            case LIVE_VIEW:
                activity.openLiveView();
                break;
            case PHOTO:
                activity.openCamera();
                break;
            case MODEM_CHECK:
                // The modem check goes through checkWifi first instead of opening directly.
                activity.checkWifi();
                break;
            default:
                // Any other option, analysis included, moves the pager one slide on, to the
                // analysis intro slide.
                activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
                // Only this branch logs the slide; the others open a screen instead.
                activity.logCurrentSlide();
        }
    }

}
