/*
 * Writes dependencies straight into ConfigStore's package-visible context and sessionInfo fields,
 * one field per static method with nothing else done, so it has to share ConfigStore's package.
 */
package com.garnolix.networkanalyzer.helpers;

import android.content.Context;

import com.garnolix.networkanalyzer.SessionStore;

public final class ConfigStoreMembersInjector implements MembersInjector<ConfigStore> {
    public static void injectContext(ConfigStore instance, Context context) {
        instance.context = context;
    }

    public static void injectSessionInfo(ConfigStore instance, SessionStore sessionInfo) {
        instance.sessionInfo = sessionInfo;
    }
}
