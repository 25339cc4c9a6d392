/*
 * Static setters that place the analytics tracker, orientation helper and session store into
 * CameraActivity's package-visible fields. CameraActivity.onCreate uses tracker and settings right
 * after getComponent().inject(this), so both must be set by then.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.MembersInjector;
import com.garnolix.networkanalyzer.helpers.OrientationHelper;

public final class CameraActivityInjector implements MembersInjector<CameraActivity> {
  public static void injectTracker(CameraActivity instance, Analytics tracker) {
    instance.tracker = tracker;
  }

  public static void injectOrientationHelper(
      CameraActivity instance, OrientationHelper orientationHelper) {
    instance.orientationHelper = orientationHelper;
  }

  public static void injectSettings(CameraActivity instance, SessionStore settings) {
    instance.settings = settings;
  }
}
