package com.garnolix.networkanalyzer.slides;

import android.view.View;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * Shows the username before the other set-up slides; its button moves on.
 */
public class UsernameSlide extends Slide {

    private ResultCallback<Void> advanceCallback;

    public UsernameSlide() {
        super(R.layout.slide_username);
    }

    public void setAdvanceCallback(ResultCallback<Void> advanceCallback) {
        this.advanceCallback = advanceCallback;
    }

    @Override
    public void onClick(View v) {
        // Any button in the layout advances, since Slide wires every Button to onClick.
        advanceCallback.onResult(null);
    }
}
