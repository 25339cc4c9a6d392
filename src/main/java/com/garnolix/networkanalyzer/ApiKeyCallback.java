package com.garnolix.networkanalyzer;

/**
 * Stores the key typed on the location slide, starts the session and fetches the config and a
 * username for it.
 */
class ApiKeyCallback extends ResultCallback<String> {

    final MainActivity activity;

    ApiKeyCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        // The key is kept in the activity and in settings before the session starts with it.
        activity.garnoLixApiKey = result;
        activity.settings.setApiKey(result);
        activity.analytics.startSession(result);
        // The username comes back through usernameResultCallback.
        activity.analytics.requestConfig(activity.usernameResultCallback);
    }

}
