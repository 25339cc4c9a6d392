/*
 * Supplies ConfigStore objects for dependency injection. get() makes a bare instance with the
 * no-argument create(), then passes it to ConfigStoreMembersInjector, which sets its context and
 * session fields from the two providers.
 */
package com.garnolix.networkanalyzer.helpers;

import android.content.Context;

import com.garnolix.networkanalyzer.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a ConfigStore and fills its context and session fields.
 */
public final class ConfigStoreFactory implements Factory<ConfigStore> {
    private final Provider<Context> contextProvider;
    private final Provider<SessionStore> sessionProvider;

    public ConfigStoreFactory(Provider<Context> contextProvider, Provider<SessionStore> sessionProvider) {
        this.contextProvider = contextProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public ConfigStore get() {
        // Each call returns a new ConfigStore. The providers are asked once per call, context
        // first and then session.
        ConfigStore instance = create();
        ConfigStoreMembersInjector.injectContext(instance, contextProvider.get());
        ConfigStoreMembersInjector.injectSessionInfo(instance, sessionProvider.get());
        return instance;
    }

    /**
     * The instance comes back with no fields set; they stay unset until the injector runs.
     */
    public static ConfigStore create() {
        return new ConfigStore();
    }

    /**
     * Only stores the providers; neither is called until get().
     */
    public static ConfigStoreFactory create(Provider<Context> contextProvider, Provider<SessionStore> sessionProvider) {
        return new ConfigStoreFactory(contextProvider, sessionProvider);
    }
}
