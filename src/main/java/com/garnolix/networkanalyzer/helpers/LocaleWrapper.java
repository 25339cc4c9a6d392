package com.garnolix.networkanalyzer.helpers;

import android.content.Context;

/**
 * Wraps an activity's base context before anything is injected; the app follows the device
 * locale, so the context is returned as it is.
 */
public class LocaleWrapper {

    public static Context wrap(Context base) {
        // Returns the same instance; no configuration override is applied.
        return base;
    }
}
