/*
 * Assigns session, localizer and analytics to LiveViewActiveActivity's package-visible fields, one
 * field per static method, with no checks; onCreate reads all three right after its component
 * inject call.
 */
package com.garnolix.networkanalyzer.liveview;

import com.garnolix.networkanalyzer.SessionStore;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class LiveViewActiveActivityMembersInjector implements MembersInjector<LiveViewActiveActivity> {
    public static void injectSession(LiveViewActiveActivity instance, SessionStore session) {
        instance.session = session;
    }

    public static void injectLocalizer(LiveViewActiveActivity instance, ConfigStore localizer) {
        instance.localizer = localizer;
    }

    public static void injectAnalytics(LiveViewActiveActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }
}
