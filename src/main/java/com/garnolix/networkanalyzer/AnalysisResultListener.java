package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.dialogs.BusClientCallback;

/**
 * Closes the analysis fragment screen once results are posted, and stops listening.
 */
class AnalysisResultListener implements BusClientCallback<Void> {

    final AnalysisFragmentActivity activity;

    AnalysisResultListener(AnalysisFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Void event) {
        // Removed first, so later posts on resultBus no longer reach this finished activity.
        activity.resultBus.removeListener(this);
        activity.finish();
    }
}
