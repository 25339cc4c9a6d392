package com.garnolix.networkanalyzer;

import android.app.Activity;

class ReturnToMainRunnable implements Runnable {
    final MainApplication application;
    ReturnToMainRunnable(MainApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        // Walks from top of stack down, finishing every non-main activity so MainActivity ends on
        // top.
        for(int i = (application.activityStack.size() - 1); i >= 0; i--) {
            Activity activity = application.activityStack.get(i);
            if(!(activity instanceof MainActivity)) {
                activity.finish();
            } else {
                MainActivity mainActivity = (MainActivity) activity;
                int index = mainActivity.refreshInterceptSlide();
                // A negative index means no intercept slide, so the pager is left unchanged.
                if(index >= 0) {
                    // Jumps without animation to the intercept slide.
                    mainActivity.getPager().setCurrentItem(index, false);
                }
            }
        }
    }
}
