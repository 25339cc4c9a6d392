/*
 * Static setters that put injected dependencies straight into AnalysisFragmentActivity's fields:
 * the result bus, the analytics tracker, the header binder, and the session store, which the
 * activity keeps in its field named settings. Each method assigns one field with no checks, so the
 * activity's fields must be reachable from this package.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;
import com.garnolix.networkanalyzer.dialogs.ResultBus;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class AnalysisFragmentActivityInjector implements MembersInjector<AnalysisFragmentActivity> {
  public static void injectResultBus(AnalysisFragmentActivity instance, ResultBus resultBus) {
    instance.resultBus = resultBus;
  }

  public static void injectTracker(AnalysisFragmentActivity instance, Analytics tracker) {
    instance.tracker = tracker;
  }

  public static void injectHeaderBinder(AnalysisFragmentActivity instance,
      UserHeaderBinder headerBinder) {
    instance.headerBinder = headerBinder;
  }

  public static void injectSettings(AnalysisFragmentActivity instance, SessionStore settings) {
    instance.settings = settings;
  }
}
