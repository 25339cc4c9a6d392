/*
 * Keeps the analysis progress and a done flag in fields, and pushes them to the progress bar and
 * status text through Slide's changed/update cycle. start and reset rewind to 0 and running, while
 * complete pins the progress at 1 and marks it done.
 */
package com.garnolix.networkanalyzer.slides;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolix.networkanalyzer.R;

/**
 * Progress of the running analysis, from 0 to 1.
 */
public class AnalysisSlide extends Slide {

    private float progress;
    private boolean complete;

    public AnalysisSlide() {
        super(R.layout.slide_analysis);
    }

    public void start() {
        progress = 0;
        complete = false;
        changed();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        changed();
    }

    public void complete() {
        progress = 1;
        complete = true;
        changed();
    }

    @Override
    public void reset() {
        start();
    }

    @Override
    void update() {
        // Scales the fraction to a percentage and truncates it, so 0.456 shows as 45.
        this.<ProgressBar>find(R.id.analysis_progress).setProgress((int) (progress * 100));
        this.<TextView>find(R.id.analysis_status).setText(
                complete ? R.string.slide_analysis_done : R.string.slide_analysis_running);
    }
}
