/*
 * Static setters that put injected dependencies into SplashActivity's fields: a Context, the input
 * method manager, analytics, the feature-flag config store, and the session store where
 * SplashConfigCallback saves the fetched client config. Each writes one field with no checks.
 */
package com.garnolix.networkanalyzer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class SplashActivityInjector implements MembersInjector<SplashActivity> {
  public static void injectContext(SplashActivity instance, Context context) {
    instance.context = context;
  }

  public static void injectInputMethods(SplashActivity instance,
      InputMethodManager inputMethods) {
    instance.inputMethods = inputMethods;
  }

  public static void injectAnalytics(SplashActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFeatureFlags(SplashActivity instance, ConfigStore featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectSession(SplashActivity instance, SessionStore session) {
    instance.session = session;
  }
}
