package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.ConfigStore;

/**
 * Members injector for {@link MainApplication}
 *
 */
public final class MainApplicationInjector implements d.b_2<MainApplication> {

  /**
   * Sets the field directly; no null check or copy is made.
   */
  public static void injectSettings(MainApplication instance, ConfigStore settings) {
    instance.settings = settings;
  }

  /**
   * The SessionStore is stored in the field named featureFlags.
   */
  public static void injectFeatureFlags(MainApplication instance, SessionStore featureFlags) {
    instance.featureFlags = featureFlags;
  }
}
