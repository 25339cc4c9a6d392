package com.garnolix.networkanalyzer;

/**
 * The user left the location slide backwards: it is taken out of the pager, and the welcome slide
 * can be accepted again.
 */
class SlideRemovedCallback extends ResultCallback<Void> {

    final MainActivity activity;

    SlideRemovedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.getSlides().remove(activity.locationSlide);
        // The adapter must be told after the list changes; ViewPager throws when the page count
        // changes without notice.
        activity.pager.getAdapter().notifyDataSetChanged();
        activity.welcomeSlide.hide();
    }

}
