/*
 * Static setters that store a config store, a username header binder and a session store into the
 * matching fields of a HealthCheckCompleteActivity.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class HealthCheckCompleteActivityInjector implements MembersInjector<HealthCheckCompleteActivity> {

  /**
   * Writes configStore and injectUsernameHeader writes headerBinder; the method names differ from
   * the field names.
   */
  public static void injectFeatureFlags(HealthCheckCompleteActivity instance, ConfigStore featureFlags) {
    instance.configStore = featureFlags;
  }

  public static void injectUsernameHeader(HealthCheckCompleteActivity instance, UserHeaderBinder usernameHeader) {
    instance.headerBinder = usernameHeader;
  }

  public static void injectSettings(HealthCheckCompleteActivity instance, SessionStore settings) {
    instance.sessionStore = settings;
  }

}
