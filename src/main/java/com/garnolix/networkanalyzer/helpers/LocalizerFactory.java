package com.garnolix.networkanalyzer.helpers;

import android.content.Context;

import com.garnolix.networkanalyzer.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a ConfigStore and fills its context and session fields; despite its
 * name it produces ConfigStore, not a separate localizer type.
 */
public final class LocalizerFactory implements Factory<ConfigStore> {
    private final Provider<Context> contextProvider;
    private final Provider<SessionStore> sessionProvider;

    public LocalizerFactory(Provider<Context> contextProvider, Provider<SessionStore> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public ConfigStore get() {
        ConfigStore instance = create();
        // Fields are set after construction, so ConfigStore must not read context or sessionInfo
        // in its constructor.
        LocalizerMembersInjector.injectContext(instance, contextProvider.get());
        LocalizerMembersInjector.injectSessionInfo(instance, sessionProvider.get());
        return instance;
    }

    /**
     * Returns an uninjected instance; callers must inject both fields before use.
     */
    public static ConfigStore create() {
        return new ConfigStore();
    }

    public static LocalizerFactory create(Provider<Context> contextProvider, Provider<SessionStore> sessionProvider) {
        return new LocalizerFactory(contextProvider, sessionProvider);
    }
}
