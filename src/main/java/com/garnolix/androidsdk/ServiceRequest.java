package com.garnolix.androidsdk;

import org.json.JSONObject;

/**
 * One request to the service, sent off the main thread; the answer (null on any failure) reaches
 * the callback, if any, on the main thread.
 */
class ServiceRequest extends BackgroundTask {
    final GarnoLixApi api;
    final String path;
    final JSONObject body;
    final GarnoLixCallback<JSONObject> callback;

    ServiceRequest(GarnoLixApi api, String path, JSONObject body, GarnoLixCallback<JSONObject> callback) {
        this.api = api;
        this.path = path;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs on this background thread; a null answer is passed on as it is.
        JSONObject result = api.call(path, body);
        // With no callback, the request is still sent and its answer dropped.
        if (callback != null) {
            // Posted, so the callback runs on the handler's thread, not this one.
            GarnoLixCallback.getHandler().post(new ResultDelivery<>(callback, result));
        }
    }
}
