package com.garnolix.networkanalyzer;

import org.json.JSONObject;

/**
 * Hands the speed-test config to the speed-test slide.
 */
class AnalysisResumeCallback extends ResultCallback<JSONObject> {

    final MainActivity activity;

    AnalysisResumeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(JSONObject result) {
        activity.speedtestSlide.setConfig(result);
    }

}
