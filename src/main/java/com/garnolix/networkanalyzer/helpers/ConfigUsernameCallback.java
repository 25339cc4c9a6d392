package com.garnolix.networkanalyzer.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.networkanalyzer.ResultCallback;

import org.json.JSONObject;

/**
 * Stores the fetched client config, then asks for the username; without a config the callback gets
 * null.
 */
class ConfigUsernameCallback extends GarnoLixCallback<JSONObject> {
    final Analytics analytics;
    final ResultCallback<String> usernameCallback;

    ConfigUsernameCallback(Analytics analytics, ResultCallback<String> usernameCallback) {
        this.analytics = analytics;
        this.usernameCallback = usernameCallback;
    }

    @Override
    public void onResponse(JSONObject config) {
        // A null config ends the chain here: nothing is stored and no username request is made.
        if (config == null) {
            usernameCallback.onResult(null);
            return;
        }
        analytics.session.setClientConfig(config);
        // Goes through Analytics, so the username request uses its current api.
        analytics.requestUsername(usernameCallback);
    }
}
