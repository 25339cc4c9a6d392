package com.garnolix.networkanalyzer.helpers;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

/**
 * Stores the fetched client config, then starts the analysis. It starts without a config too, so
 * the handler hears the SDK's own error (no Wi-Fi, no internet, invalid key).
 */
class ConfigAnalysisCallback extends GarnoLixCallback<JSONObject> {
    final Analytics analytics;
    final GarnoLixAnalysisHandler handler;

    ConfigAnalysisCallback(Analytics analytics, GarnoLixAnalysisHandler handler) {
        this.analytics = analytics;
        this.handler = handler;
    }

    @Override
    public void onResponse(JSONObject config) {
        // The config is saved before the analysis starts, so ConfigStore readers see it while the
        // analysis runs.
        analytics.session.setClientConfig(config);
        analytics.api.startAnalysis(handler);
    }
}
