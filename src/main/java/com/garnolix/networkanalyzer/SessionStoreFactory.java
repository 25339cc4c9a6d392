/*
 * Dagger factory that builds a SessionStore from the provided Context on each get() call. create()
 * just wraps the constructor.
 */
package com.garnolix.networkanalyzer;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<SessionStore> {
  private final Provider<Context> contextProvider;

  public SessionStoreFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static SessionStoreFactory create(Provider<Context> contextProvider) {
    return new SessionStoreFactory(contextProvider);
  }

  @Override
  public SessionStore get() {
    // Nothing is cached, so each call returns a new instance over the same preferences file.
    return new SessionStore(contextProvider.get());
  }
}
