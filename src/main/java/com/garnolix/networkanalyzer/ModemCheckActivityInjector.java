/*
 * Assigns injected helpers straight to a modem check activity's package fields, one static method
 * per field; each call overwrites the field, so the fields must be set before the activity uses
 * them.
 */
package com.garnolix.networkanalyzer;

import android.net.ConnectivityManager;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.MembersInjector;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

/**
 * Static setters that assign injected helpers to a modem check activity's fields.
 */
public final class ModemCheckActivityInjector implements MembersInjector<ModemCheckActivity> {
  public static void injectAnalytics(ModemCheckActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * The ConfigStore lands in the field named featureFlags.
   */
  public static void injectFeatureFlags(ModemCheckActivity instance, ConfigStore featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectUsernameHeader(ModemCheckActivity instance,
      UserHeaderBinder usernameHeader) {
    instance.usernameHeader = usernameHeader;
  }

  public static void injectConnectivityManager(ModemCheckActivity instance,
      ConnectivityManager connectivityManager) {
    // ModemConnectivityReceiver reads the active network from this manager on each connectivity
    // broadcast.
    instance.connectivityManager = connectivityManager;
  }
}
