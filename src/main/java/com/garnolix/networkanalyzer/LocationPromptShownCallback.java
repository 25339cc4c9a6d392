package com.garnolix.networkanalyzer;

/**
 * Records that the welcome slide showed the location-permission prompt.
 */
class LocationPromptShownCallback extends ResultCallback<Void> {

    final MainActivity activity;

    LocationPromptShownCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The result carries no value; the call itself is the signal.
     */
    @Override
    public void onResult(Void result) {
        activity.locationPromptShown = true;
    }

}
