/*
 * Resets MainActivity for a new run. It refreshes the slide list for the current username, resets
 * each named slide and then the slides in the list, sets analysis progress to zero, and moves the
 * pager to the first intercept or intro slide it finds. Each reset is wrapped on its own, so one
 * failing slide does not stop the others.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;

import com.garnolix.networkanalyzer.slides.Slide;

import java.util.List;

class StartOverCallback extends ResultCallback<Void> {

    final MainActivity activity;

    StartOverCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        Log.e("MainActivity", "mStartOverCallback");
        activity.updateSlides(activity.garnoLixUsername);
        // Clean up each slide.
        try {
            activity.interceptSlide.reset();
        } catch (Exception e) {
            // Nothing to do.
        }
        try {
            activity.analysisIntroSlide.reset();
        } catch (Exception e) {
            // Nothing to do.
        }
        try {
            activity.analysisSlide.reset();
        } catch (Exception e) {
            // Nothing to do.
        }
        try {
            activity.finishedSlide.reset();
        } catch (Exception e) {
            // Nothing to do.
        }
        try {
            activity.speedtestSlide.reset();
        } catch (Exception e) {
            // Nothing to do.
        }
        try {
            activity.selfHelpSlide.reset();
        } catch (Exception e) {
            // Nothing to do.
        }
        final List<?> slides = activity.getSlides();
        activity.analysisSlide.setProgress(0.0f);
        // The loop stops at the first interceptSlide or analysisIntroSlide in list order, so
        // slides after it are not reset a second time here. If neither is in the list, every slide
        // is reset and the page does not change.
        for (int i = 0; i < slides.size(); i++) {
            try {
                ((Slide) slides.get(i)).reset();
            } catch (Exception e) {
                // Nothing to do.
            }

            if (slides.get(i) == activity.interceptSlide ||
                    slides.get(i) == activity.analysisIntroSlide) {
                activity.pager.setCurrentItem(i);
                activity.logCurrentSlide();
                break;
            }
        }
    }

}
