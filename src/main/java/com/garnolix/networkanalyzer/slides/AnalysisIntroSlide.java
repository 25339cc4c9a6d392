package com.garnolix.networkanalyzer.slides;

import android.view.View;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * The page with the analysis Start button; busy while the analysis is being started.
 */
public class AnalysisIntroSlide extends Slide {

    /**
     * Must be set before Start can be tapped; onClick calls it directly.
     */
    private ResultCallback<Void> callback;
    private boolean starting;
    private boolean previousSlide;

    public AnalysisIntroSlide() {
        super(R.layout.slide_analysis_intro);
    }

    public void setCallback(ResultCallback<Void> callback) {
        this.callback = callback;
    }

    public void showStarting() {
        starting = true;
        changed();
    }

    public void enableStart() {
        starting = false;
        changed();
    }

    /** A start requested by remote control. */
    public void show() {
        showStarting();
    }

    /** Whether the intercept slide sits before this one, so Back returns to it. */
    public void setHasPreviousSlide(boolean previousSlide) {
        this.previousSlide = previousSlide;
    }

    public boolean hasPreviousSlide() {
        return previousSlide;
    }

    public boolean canGoBack() {
        // Back is refused while starting; enableStart or reset allow it again.
        return !starting;
    }

    @Override
    public void reset() {
        enableStart();
    }

    @Override
    void update() {
        find(R.id.analysis_intro_start).setEnabled(!starting);
        show(find(R.id.analysis_intro_progress), starting);
    }

    @Override
    public void onClick(View v) {
        // Busy is set before the callback runs, so a callback that calls enableStart right away
        // leaves the slide ready.
        showStarting();
        callback.onResult(null);
    }
}
