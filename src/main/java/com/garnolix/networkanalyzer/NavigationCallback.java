package com.garnolix.networkanalyzer;

/**
 * Back on the location slide: the pager returns one page.
 */
class NavigationCallback extends ResultCallback<Void> {

    final MainActivity activity;

    NavigationCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.pager.setCurrentItem(activity.pager.getCurrentItem() - 1);
        // Logged after the move, so the new slide is the one recorded.
        activity.logCurrentSlide();
    }

}
