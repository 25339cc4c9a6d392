/*
 * Static setters that store the injected analytics, feature-flag config store, username header
 * binder and session store directly in PhotoSentActivity's fields. Each method assigns one field
 * with no checks, and the class holds no state of its own.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class PhotoSentActivityInjector implements MembersInjector<PhotoSentActivity> {
  public static void injectAnalytics(PhotoSentActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFeatureFlags(PhotoSentActivity instance, ConfigStore featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectUsernameHeader(PhotoSentActivity instance,
      UserHeaderBinder usernameHeader) {
    instance.usernameHeader = usernameHeader;
  }

  public static void injectSession(PhotoSentActivity instance, SessionStore session) {
    instance.session = session;
  }
}
