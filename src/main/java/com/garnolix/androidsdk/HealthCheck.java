package com.garnolix.androidsdk;

/**
 * SKELETON: The health check (owner: J10).
 */
class HealthCheck {

    final GarnoLixApi api;

    HealthCheck(GarnoLixApi api) {
        this.api = api;
    }

    void setAdditionalConfig(String config) { }

    void start(GarnoLixCallback<Integer> statusCallback, GarnoLixCallback<Float> progressCallback) { }

    void retrySubmission(GarnoLixCallback<Integer> statusCallback) { }
}
