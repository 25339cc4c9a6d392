/*
 * Receives the client config as a JSON object and passes it unchanged to the main activity's
 * speed-test slide through setConfig.
 */
package com.garnolix.networkanalyzer;

import org.json.JSONObject;

/**
 * Hands the speed-test config to the speed-test slide.
 */
class SpeedtestConfigCallback extends ResultCallback<JSONObject> {

    final MainActivity activity;

    SpeedtestConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.speedtestSlide.setConfig(result);
    }

}
