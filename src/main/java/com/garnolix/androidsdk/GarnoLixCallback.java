package com.garnolix.androidsdk;

import android.os.Handler;
import android.os.Looper;

/**
 * A result handed back by the SDK. The SDK delivers the app's callbacks on the main thread.
 */
public abstract class GarnoLixCallback<T> {

    private static Handler handler;

    public abstract void onResponse(T result);

    /**
     * The shared handler on the main looper.
     */
    public static synchronized Handler getHandler() {
        // Created lazily under the class lock, so every caller shares one handler. Whatever is
        // posted to it runs on the main thread.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
