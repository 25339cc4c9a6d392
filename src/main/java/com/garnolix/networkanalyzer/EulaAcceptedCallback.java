package com.garnolix.networkanalyzer;

/**
 * The user accepted the terms on the welcome slide.
 */
class EulaAcceptedCallback extends ResultCallback<Void> {

    final MainActivity activity;

    EulaAcceptedCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Void result) {
        // Saved to settings as well as to the activity field, and the event is logged last.
        activity.settings.setEulaAccepted(true);
        activity.hasAcceptedEula = true;
        activity.analytics.logEvent("accepted-eula");
    }

}
