package com.garnolix.networkanalyzer;

/**
 * Records that the flag callback has fired by setting flagSet.
 */
class FlagSetCallback extends ResultCallback<Void> {

    final MainActivity activity;

    FlagSetCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        activity.flagSet = true;
    }

}
