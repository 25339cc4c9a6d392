/*
 * Sets session, analytics and header binder on LiveViewIntroActivity's package-visible fields, one
 * field per static method with no checks; onCreate uses all three, so they must be set before it
 * runs.
 */
package com.garnolix.networkanalyzer.liveview;

import com.garnolix.networkanalyzer.SessionStore;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class LiveViewIntroMembersInjector implements MembersInjector<LiveViewIntroActivity> {
    public static void injectSession(LiveViewIntroActivity instance, SessionStore session) {
        instance.session = session;
    }

    public static void injectAnalytics(LiveViewIntroActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectHeaderBinder(LiveViewIntroActivity instance, UserHeaderBinder headerBinder) {
        instance.headerBinder = headerBinder;
    }
}
