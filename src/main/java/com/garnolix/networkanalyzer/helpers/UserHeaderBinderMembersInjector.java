/*
 * Writes each dependency straight into one package-visible UserHeaderBinder field, with no checks,
 * by plain reference assignment; UserHeaderBinderFactory.get() calls all five right after creating
 * the binder. The fields are package-private, so this class has to live in the binder's package.
 */
package com.garnolix.networkanalyzer.helpers;

import android.app.Activity;
import android.content.ClipboardManager;

import com.garnolix.networkanalyzer.SessionStore;

public final class UserHeaderBinderMembersInjector implements MembersInjector<UserHeaderBinder> {
    public static void injectSession(UserHeaderBinder instance, SessionStore session) {
        instance.session = session;
    }

    public static void injectLocalizer(UserHeaderBinder instance, ConfigStore localizer) {
        instance.localizer = localizer;
    }

    public static void injectClipboardManager(UserHeaderBinder instance, ClipboardManager clipboardManager) {
        instance.clipboardManager = clipboardManager;
    }

    public static void injectHeaderActions(UserHeaderBinder instance, HeaderActions headerActions) {
        instance.headerActions = headerActions;
    }

    public static void injectActivity(UserHeaderBinder instance, Activity activity) {
        instance.activity = activity;
    }
}
