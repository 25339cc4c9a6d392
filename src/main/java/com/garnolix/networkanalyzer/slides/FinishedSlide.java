/*
 * Routes its buttons to callbacks that the owner sets. Slide wires every Button in the layout to
 * onClick, so the clicked button's id picks which callback runs.
 */
package com.garnolix.networkanalyzer.slides;

import android.view.View;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * The last page: start over, or run the analysis again.
 */
public class FinishedSlide extends Slide {

    private ResultCallback<Void> startOverCallback;
    private ResultCallback<Void> delayedStartCallback;

    public FinishedSlide() {
        super(R.layout.slide_finished);
    }

    public void setStartOverCallback(ResultCallback<Void> startOverCallback) {
        this.startOverCallback = startOverCallback;
    }

    public void setDelayedStartCallback(ResultCallback<Void> delayedStartCallback) {
        this.delayedStartCallback = delayedStartCallback;
    }

    /**
     * Any id other than the start-over button runs the delayed-start callback.
     */
    @Override
    public void onClick(View v) {
        (v.getId() == R.id.finished_start_over ? startOverCallback : delayedStartCallback).onResult(null);
    }
}
