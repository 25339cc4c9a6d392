/*
 * Supplies UserHeaderBinder objects for injection. get() creates an empty binder, then fills
 * session, localizer, clipboard manager, header actions and activity through
 * UserHeaderBinderMembersInjector, taking one value from each provider. The static create
 * overloads build either a bare binder or the factory itself.
 */
package com.garnolix.networkanalyzer.helpers;

import android.app.Activity;
import android.content.ClipboardManager;

import com.garnolix.networkanalyzer.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserHeaderBinderFactory implements Factory<UserHeaderBinder> {
    private final Provider<SessionStore> sessionProvider;
    private final Provider<ConfigStore> localizerProvider;
    private final Provider<ClipboardManager> clipboardProvider;
    private final Provider<HeaderActions> headerActionsProvider;
    private final Provider<Activity> activityProvider;

    public UserHeaderBinderFactory(Provider<SessionStore> sessionProvider, Provider<ConfigStore> localizerProvider, Provider<ClipboardManager> clipboardProvider, Provider<HeaderActions> headerActionsProvider, Provider<Activity> activityProvider) {
        this.sessionProvider = sessionProvider;
        this.localizerProvider = localizerProvider;
        this.clipboardProvider = clipboardProvider;
        this.headerActionsProvider = headerActionsProvider;
        this.activityProvider = activityProvider;
    }

    @Override
    public UserHeaderBinder get() {
        // Makes a new binder per call with nothing cached, so each get() asks every provider
        // again.
        UserHeaderBinder instance = create();
        UserHeaderBinderMembersInjector.injectSession(instance, sessionProvider.get());
        UserHeaderBinderMembersInjector.injectLocalizer(instance, localizerProvider.get());
        UserHeaderBinderMembersInjector.injectClipboardManager(instance, clipboardProvider.get());
        UserHeaderBinderMembersInjector.injectHeaderActions(instance, headerActionsProvider.get());
        UserHeaderBinderMembersInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    /**
     * Returns a binder with every field unset; get() fills them, and any other caller must inject
     * them before bind.
     */
    public static UserHeaderBinder create() {
        return new UserHeaderBinder();
    }

    /**
     * Only stores the providers; none is called until get().
     */
    public static UserHeaderBinderFactory create(Provider<SessionStore> sessionProvider, Provider<ConfigStore> localizerProvider, Provider<ClipboardManager> clipboardProvider, Provider<HeaderActions> headerActionsProvider, Provider<Activity> activityProvider) {
        return new UserHeaderBinderFactory(sessionProvider, localizerProvider, clipboardProvider, headerActionsProvider, activityProvider);
    }
}
