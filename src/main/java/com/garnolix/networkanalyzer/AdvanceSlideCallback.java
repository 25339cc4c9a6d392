/*
 * Moves MainActivity's pager forward by one slide when a result arrives, then logs the slide that
 * is now showing.
 */
package com.garnolix.networkanalyzer;

class AdvanceSlideCallback extends ResultCallback<Void> {

    final MainActivity activity;

    AdvanceSlideCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
        activity.logCurrentSlide();
    }

}
