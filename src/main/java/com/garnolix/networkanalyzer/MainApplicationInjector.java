/*
 * Static setters that assign MainApplication's settings (a SessionStore) and featureFlags (a
 * ConfigStore) fields directly, one field per method.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.MembersInjector;

/**
 * Members injector for {@link MainApplication}
 *
 */
public final class MainApplicationInjector implements MembersInjector<MainApplication> {

  public static void injectSettings(MainApplication instance, SessionStore settings) {
    instance.settings = settings;
  }

  public static void injectFeatureFlags(MainApplication instance, ConfigStore featureFlags) {
    instance.featureFlags = featureFlags;
  }
}
