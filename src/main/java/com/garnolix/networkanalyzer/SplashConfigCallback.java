/*
 * Handles the client config fetched at startup. Null calls loadInitialData. A config is saved to
 * the session, every pending callback and message on the splash handler is removed, and the app
 * moves on to the main screen.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.GarnoLixCallback;

import org.json.JSONObject;

class SplashConfigCallback extends GarnoLixCallback<JSONObject> {

    final SplashActivity activity;

    SplashConfigCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject config) {

        if (config == null) {
            activity.loadInitialData();
        } else {
            activity.session.setClientConfig(config);
            activity.handler.removeCallbacksAndMessages(null);
            activity.goToMain();
        }
    }

}
