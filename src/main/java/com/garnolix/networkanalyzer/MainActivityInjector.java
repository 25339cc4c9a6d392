/*
 * Static setters that each assign one dependency straight to a package-visible MainActivity field.
 * The fields cover input and analytics services, result and state buses, pager slides, error and
 * status dialogs, and header and indicator helpers. The setters do no checks and impose no order,
 * so a null argument leaves its field null, and a repeated call replaces the earlier value.
 * OpenCameraRunnable and OpenLiveViewRunnable read some of these fields when they run, so the
 * matching setters must have been called first.
 */
package com.garnolix.networkanalyzer;

import android.view.inputmethod.InputMethodManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnolix.networkanalyzer.dialogs.AnalysisIntroBus;
import com.garnolix.networkanalyzer.dialogs.CameraHelper;
import com.garnolix.networkanalyzer.dialogs.ConnectivityBus;
import com.garnolix.networkanalyzer.dialogs.ConnectivityHelper;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.LoadingDialog;
import com.garnolix.networkanalyzer.dialogs.LocationCheckBus;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionBus;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.NetworkBus;
import com.garnolix.networkanalyzer.dialogs.NetworkHelper;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialog;
import com.garnolix.networkanalyzer.dialogs.NoticeDialog;
import com.garnolix.networkanalyzer.dialogs.ResultBus;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SessionHelper;
import com.garnolix.networkanalyzer.dialogs.LocationSettingsBus;
import com.garnolix.networkanalyzer.dialogs.TimerBus;
import com.garnolix.networkanalyzer.slides.AnalysisIntroSlide;
import com.garnolix.networkanalyzer.slides.AnalysisSlide;
import com.garnolix.networkanalyzer.slides.FinishedSlide;
import com.garnolix.networkanalyzer.slides.InterceptSlide;
import com.garnolix.networkanalyzer.slides.LocationSlide;
import com.garnolix.networkanalyzer.slides.SelfHelpSlide;
import com.garnolix.networkanalyzer.slides.SpeedtestSlide;
import com.garnolix.networkanalyzer.slides.UsernameSlide;
import com.garnolix.networkanalyzer.slides.WelcomeSlide;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.MembersInjector;
import com.garnolix.networkanalyzer.util.Indicator;
import com.garnolix.networkanalyzer.util.SessionHeader;

public final class MainActivityInjector implements MembersInjector<MainActivity> {
  public static void injectInputMethodManager(
      MainActivity instance, InputMethodManager inputMethodManager) {
    // Stores the keyboard service it is given; it does not look one up.
    instance.inputMethodManager = inputMethodManager;
  }

  public static void injectFirebaseAnalytics(
      MainActivity instance, FirebaseAnalytics firebaseAnalytics) {
    instance.firebaseAnalytics = firebaseAnalytics;
  }

  /**
   * AnalysisFragmentActivity also receives a ResultBus and adds and removes its own listener on
   * it.
   */
  public static void injectResultBus(MainActivity instance, ResultBus resultBus) {
    instance.resultBus = resultBus;
  }

  public static void injectNoticeDialog(MainActivity instance, NoticeDialog noticeDialog) {
    instance.noticeDialog = noticeDialog;
  }

  public static void injectSavingDataDialog(MainActivity instance, SavingDataDialog savingDataDialog) {
    instance.savingDataDialog = savingDataDialog;
  }

  public static void injectGettingConfigDialog(MainActivity instance, GettingConfigDialog gettingConfigDialog) {
    instance.gettingConfigDialog = gettingConfigDialog;
  }

  public static void injectLoadingDialog(MainActivity instance, LoadingDialog loadingDialog) {
    instance.loadingDialog = loadingDialog;
  }

  /**
   * The slide setters only store references; adding slides to the pager happens elsewhere.
   */
  public static void injectAnalysisSlide(MainActivity instance, AnalysisSlide analysisSlide) {
    instance.analysisSlide = analysisSlide;
  }

  public static void injectFinishedSlide(MainActivity instance, FinishedSlide finishedSlide) {
    instance.finishedSlide = finishedSlide;
  }

  public static void injectSpeedtestSlide(MainActivity instance, SpeedtestSlide speedtestSlide) {
    instance.speedtestSlide = speedtestSlide;
  }

  /**
   * OpenCameraRunnable calls trackEvent on this field when it launches the camera, so it must be
   * set before that runnable runs.
   */
  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFeatureFlags(MainActivity instance, ConfigStore featureFlags) {
    instance.featureFlags = featureFlags;
  }

  public static void injectUsernameSlide(MainActivity instance, UsernameSlide usernameSlide) {
    instance.usernameSlide = usernameSlide;
  }

  public static void injectSessionHeader(MainActivity instance, SessionHeader sessionHeader) {
    instance.sessionHeader = sessionHeader;
  }

  /**
   * SessionStore is the same type that CameraActivity and AnalysisFragmentActivity read the client
   * id and camera and flash settings from.
   */
  public static void injectSettings(MainActivity instance, SessionStore settings) {
    instance.settings = settings;
  }

  public static void injectSelfHelpSlide(MainActivity instance, SelfHelpSlide selfHelpSlide) {
    instance.selfHelpSlide = selfHelpSlide;
  }

  public static void injectWelcomeSlide(MainActivity instance, WelcomeSlide welcomeSlide) {
    instance.welcomeSlide = welcomeSlide;
  }

  public static void injectNetworkHelper(MainActivity instance, NetworkHelper networkHelper) {
    instance.networkHelper = networkHelper;
  }

  /**
   * OpenLiveViewRunnable finds this slide's position with indexOfSlide and calls its onSelected;
   * ReturnToMainRunnable moves the pager to the index returned by refreshInterceptSlide.
   */
  public static void injectInterceptSlide(MainActivity instance, InterceptSlide interceptSlide) {
    instance.interceptSlide = interceptSlide;
  }

  public static void injectConnectivityHelper(MainActivity instance, ConnectivityHelper connectivityHelper) {
    instance.connectivityHelper = connectivityHelper;
  }

  public static void injectSessionHelper(MainActivity instance, SessionHelper sessionHelper) {
    instance.sessionHelper = sessionHelper;
  }

  public static void injectLocationSlide(MainActivity instance, LocationSlide locationSlide) {
    instance.locationSlide = locationSlide;
  }

  public static void injectAnalysisIntroSlide(MainActivity instance, AnalysisIntroSlide analysisIntroSlide) {
    instance.analysisIntroSlide = analysisIntroSlide;
  }

  public static void injectCameraHelper(MainActivity instance, CameraHelper cameraHelper) {
    instance.cameraHelper = cameraHelper;
  }

  /**
   * The bus setters store the buses and register nothing on them.
   */
  public static void injectAnalysisIntroBus(MainActivity instance, AnalysisIntroBus analysisIntroBus) {
    instance.analysisIntroBus = analysisIntroBus;
  }

  public static void injectLocationSettingsBus(MainActivity instance, LocationSettingsBus locationSettingsBus) {
    instance.locationSettingsBus = locationSettingsBus;
  }

  public static void injectLocationCheckBus(MainActivity instance, LocationCheckBus locationCheckBus) {
    instance.locationCheckBus = locationCheckBus;
  }

  public static void injectLocationPermissionBus(MainActivity instance, LocationPermissionBus locationPermissionBus) {
    instance.locationPermissionBus = locationPermissionBus;
  }

  public static void injectConnectivityBus(MainActivity instance, ConnectivityBus connectivityBus) {
    instance.connectivityBus = connectivityBus;
  }

  public static void injectNetworkBus(MainActivity instance, NetworkBus networkBus) {
    instance.networkBus = networkBus;
  }

  public static void injectTimerBus(MainActivity instance, TimerBus timerBus) {
    instance.timerBus = timerBus;
  }

  /**
   * The dialog setters store instances only; no dialog is built or shown here.
   */
  public static void injectNoWifiDialog(MainActivity instance, NoWifiDialog noWifiDialog) {
    instance.noWifiDialog = noWifiDialog;
  }

  public static void injectNoInternetDialog(MainActivity instance, NoInternetDialog noInternetDialog) {
    instance.noInternetDialog = noInternetDialog;
  }

  public static void injectHealthCheckDialog(MainActivity instance, NoInternetHealthCheckDialog healthCheckDialog) {
    instance.healthCheckDialog = healthCheckDialog;
  }

  public static void injectLocationDisabledDialog(MainActivity instance, LocationDisabledDialog locationDisabledDialog) {
    instance.locationDisabledDialog = locationDisabledDialog;
  }

  public static void injectLocationStillDisabledDialog(MainActivity instance, LocationStillDisabledDialog locationStillDisabledDialog) {
    instance.locationStillDisabledDialog = locationStillDisabledDialog;
  }

  public static void injectIndicator(MainActivity instance, Indicator indicator) {
    instance.indicator = indicator;
  }
}
