package com.garnolix.networkanalyzer.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * Hands an SDK result to the app callback unchanged.
 */
class ResultAdapter<T> extends GarnoLixCallback<T> {
    final ResultCallback<T> callback;

    ResultAdapter(ResultCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(T result) {
        // Null results pass through too, so the callback must handle them.
        callback.onResult(result);
    }
}
