/*
 * Static setters that write HealthCheckActivity's package-private dependencies directly, one field
 * per method. HealthCheckActivity reads sessionStore and headerBinder in onCreate and the two
 * dialogs in onResume and HealthCheckCallback, so these assignments have to happen before those
 * points.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.helpers.MembersInjector;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

/**
 * Members injector for {@link HealthCheckActivity}
 *
 */
public final class HealthCheckActivityInjector implements MembersInjector<HealthCheckActivity> {

  public static void injectSessionStore(HealthCheckActivity instance, SessionStore sessionStore) {
      instance.sessionStore = sessionStore;
  }

  public static void injectHeaderBinder(HealthCheckActivity instance, UserHeaderBinder headerBinder) {
      instance.headerBinder = headerBinder;
  }
  
  /**
   * The activity keeps one instance of each dialog for its whole life, so callers check isAdded
   * before showing it again.
   */
  public static void injectSavingDataDialog(HealthCheckActivity instance, SavingDataDialog savingDataDialog) {
    instance.savingDataDialog = savingDataDialog;
  }

  public static void injectSavingProblemsDialog(
      HealthCheckActivity instance, SavingProblemsDialog savingProblemsDialog) {
    instance.savingProblemsDialog = savingProblemsDialog;
  }
}
