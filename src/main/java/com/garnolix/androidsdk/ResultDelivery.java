package com.garnolix.androidsdk;

/**
 * Hands a result to an app callback; posted to the main thread.
 */
class ResultDelivery<T> implements Runnable {
    final GarnoLixCallback<T> callback;
    final T result;

    ResultDelivery(GarnoLixCallback<T> callback, T result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // The result may be null. The callback is called without a check, so it must not be.
        callback.onResponse(result);
    }
}
