package com.garnolix.androidsdk;

import org.json.JSONObject;

/**
 * Takes the username out of the service's answer; null when there is none.
 */
class UsernameResult extends GarnoLixCallback<JSONObject> {
    final GarnoLixCallback<String> callback;

    UsernameResult(GarnoLixCallback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject result) {
        // The null fallback gives null, not "", when "username" is missing.
        callback.onResponse(result == null ? null : result.optString("username", null));
    }
}
