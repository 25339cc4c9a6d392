package com.garnolix.networkanalyzer.slides;

import android.view.View;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;
import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;

/**
 * First page until the set-up is done: the intro, the terms behind a details button, and accept.
 * Accepting stores the terms, marks the location prompt as shown and asks for the location
 * permission; the slide stays busy until hide().
 */
public class WelcomeSlide extends Slide {

    private ResultCallback<Void> eulaCallback;
    private ResultCallback<Void> locationPromptShownCallback;
    private boolean showingDetails;
    private boolean busy;

    public WelcomeSlide() {
        super(R.layout.slide_welcome);
    }

    public void setEulaCallback(ResultCallback<Void> eulaCallback) {
        this.eulaCallback = eulaCallback;
    }

    public void setLocationPromptShownCallback(ResultCallback<Void> locationPromptShownCallback) {
        this.locationPromptShownCallback = locationPromptShownCallback;
    }

    public boolean isShowingDetails() {
        return showingDetails;
    }

    /** Ends the busy state, so the user can accept again. */
    public void hide() {
        // Only this clears busy; accepting sets it and nothing else in the slide clears it.
        busy = false;
        changed();
    }

    @Override
    void update() {
        show(find(R.id.welcome_intro), !showingDetails);
        show(find(R.id.welcome_details), showingDetails);
        show(find(R.id.welcome_progress), busy);
        find(R.id.welcome_accept).setEnabled(!busy);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.welcome_accept) {
            // Busy is set first, so the accept button is disabled before the callbacks run and a
            // second tap does not repeat them.
            busy = true;
            changed();
            eulaCallback.onResult(null);
            locationPromptShownCallback.onResult(null);
            ((ApplicationComponentProvider) requireActivity().getApplication()).getApplicationComponent()
                    .locationPermissionBus().post(null);
        } else {
            // True only for the show-details button, so every other button here returns to the
            // intro.
            showingDetails = v.getId() == R.id.welcome_show_details;
            changed();
        }
    }
}
