package com.garnolix.networkanalyzer;

/**
 * Records that the welcome slide showed the location-permission prompt.
 */
class FlagSetCallback extends ResultCallback<Void> {

    final MainActivity activity;

    FlagSetCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.locationPromptShown = true;
    }

}
