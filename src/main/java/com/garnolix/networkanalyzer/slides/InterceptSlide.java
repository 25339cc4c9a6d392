package com.garnolix.networkanalyzer.slides;

import android.view.View;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * What the user needs help with: the options the config enables, or the network analysis.
 */
public class InterceptSlide extends Slide {

    /**
     * ANALYSIS is the result for every button that is not one of the three options.
     */
    public enum Result { LIVE_VIEW, PHOTO, MODEM_CHECK, ANALYSIS }

    private static final int[] OPTIONS = {
            R.id.intercept_option_1, R.id.intercept_option_2, R.id.intercept_option_3};

    private ResultCallback<Result> resultCallback;
    /**
     * Indexed like OPTIONS. Every option starts hidden until its setter enables it.
     */
    private final boolean[] enabled = new boolean[3];
    private boolean hidden;
    /**
     * busy only disables the options, hidden hides the whole group, and enabled hides single
     * options.
     */
    private boolean busy;

    public InterceptSlide() {
        super(R.layout.slide_intercept);
    }

    /** Live view with an agent. */
    public void setFirstOptionEnabled(boolean enabled) {
        this.enabled[0] = enabled;
        changed();
    }

    /** Send a photo. */
    public void setSecondOptionEnabled(boolean enabled) {
        this.enabled[1] = enabled;
        changed();
    }

    /** Modem check. */
    public void setThirdOptionEnabled(boolean enabled) {
        this.enabled[2] = enabled;
        changed();
    }

    public void setResultCallback(ResultCallback<Result> resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void show() {
        hidden = false;
        changed();
    }

    /** Hides the options, for example while the no-Wi-Fi dialog is up. */
    public void hide() {
        hidden = true;
        changed();
    }

    /** The live view is opening: the options stay off until the slide resumes. */
    public void onSelected() {
        busy = true;
        changed();
    }

    @Override
    public void reset() {
        hidden = false;
        busy = false;
        changed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the live view clears the busy state set by onSelected.
        busy = false;
        changed();
    }

    @Override
    void update() {
        show(find(R.id.intercept_options), !hidden);
        for (int i = 0; i < OPTIONS.length; i++) {
            View option = find(OPTIONS[i]);
            show(option, enabled[i]);
            option.setEnabled(!busy);
        }
    }

    @Override
    public void onClick(View v) {
        // The mapping relies on OPTIONS order: option 1 is live view, 2 photo and 3 modem check.
        int id = v.getId();
        resultCallback.onResult(id == OPTIONS[0] ? Result.LIVE_VIEW
                : id == OPTIONS[1] ? Result.PHOTO
                : id == OPTIONS[2] ? Result.MODEM_CHECK : Result.ANALYSIS);
    }
}
