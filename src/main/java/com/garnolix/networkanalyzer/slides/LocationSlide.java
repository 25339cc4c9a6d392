package com.garnolix.networkanalyzer.slides;

import android.view.View;
import android.widget.EditText;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * Asks for the provider's API key when none is built in or came with a link. Back returns to the
 * welcome slide and takes this slide out of the pager.
 */
public class LocationSlide extends Slide {

    private ResultCallback<String> apiKeyCallback;
    private ResultCallback<Void> navigationCallback;
    private ResultCallback<Void> slideRemovedCallback;
    private boolean done;

    public LocationSlide() {
        super(R.layout.slide_location);
    }

    public void setApiKeyCallback(ResultCallback<String> apiKeyCallback) {
        this.apiKeyCallback = apiKeyCallback;
    }

    public void setNavigationCallback(ResultCallback<Void> navigationCallback) {
        this.navigationCallback = navigationCallback;
    }

    public void setSlideRemovedCallback(ResultCallback<Void> slideRemovedCallback) {
        this.slideRemovedCallback = slideRemovedCallback;
    }

    /** Opens the key entry. */
    public void activate() {
        done = false;
        changed();
    }

    /** A key was accepted and a username arrived: the entry is closed. */
    public void advance() {
        done = true;
        changed();
    }

    @Override
    void update() {
        // advance locks all three controls; only activate unlocks them.
        find(R.id.location_api_key).setEnabled(!done);
        find(R.id.location_continue).setEnabled(!done);
        find(R.id.location_back).setEnabled(!done);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.location_continue) {
            // Surrounding spaces are dropped, so an entry of only spaces counts as empty.
            String key = this.<EditText>find(R.id.location_api_key).getText().toString().trim();
            // An empty key sends nothing, and the entry stays open.
            if (key.length() > 0) {
                apiKeyCallback.onResult(key);
            }
        } else {
            // Any other button acts as Back: navigation runs first, then the slide is taken out of
            // the pager.
            navigationCallback.onResult(null);
            slideRemovedCallback.onResult(null);
        }
    }
}
