package com.garnolix.networkanalyzer;

/**
 * Result of applying the remote analysis config; without it the screen has nothing to run.
 */
class RemoteConfigCallback extends ResultCallback<Boolean> {

    final AnalysisFragmentActivity activity;

    RemoteConfigCallback(AnalysisFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Boolean applied) {
        // A true result does nothing, and the screen goes on as started.
        if (!applied) {
            activity.tracker.trackEvent("analysis-fragment-config-failed");
            activity.finish();
        }
    }
}
