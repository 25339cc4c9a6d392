/*
 * Runs the onboarding and analysis flow as a pager of slides whose order comes from feature flags
 * and stored settings. onCreate reads the EULA flag, API key and username, starts the analytics
 * session, and either builds the full slide list or shows only the welcome slide. onResume
 * reattaches the same callback objects, restarts the session and pushes the stored username into
 * every slide. Pause and resume log events named after the visible slide unless a suppress flag is
 * set. The public open and start methods post runnables to the main looper, so any thread may call
 * them.
 */
package com.garnolix.networkanalyzer;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.garnolix.networkanalyzer.base.BaseIntroActivity;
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
import com.garnolix.networkanalyzer.util.Indicator;
import com.garnolix.networkanalyzer.util.Injection;
import com.garnolix.networkanalyzer.util.SessionHeader;

import java.util.UUID;

import org.json.JSONObject;

public class MainActivity extends BaseIntroActivity {

  SessionStore settings;
  WelcomeSlide welcomeSlide;
  UsernameSlide usernameSlide;
  LocationSlide locationSlide;
  AnalysisIntroSlide analysisIntroSlide;
  AnalysisSlide analysisSlide;
  InterceptSlide interceptSlide;
  FinishedSlide finishedSlide;
  SpeedtestSlide speedtestSlide;
  SelfHelpSlide selfHelpSlide;
  /**
   * Loaded from settings in onCreate; together with the API key, client config and username it
   * decides whether the welcome slide is skipped.
   */
  boolean hasAcceptedEula;
  /**
   * The stored key, else the string resource; null when both are absent, and then no analytics
   * session is started in onCreate.
   */
  String garnoLixApiKey;
  /**
   * Null until a username is known; while null, checkUsername requests config and setupSlides may
   * add the username slide.
   */
  String garnoLixUsername;
  Object lock = new Object();
  boolean minimized = false;
  /**
   * Set in onPause and cleared in onResume.
   */
  boolean paused;
  /**
   * suppressPause and skipPauseTracking are both cleared on every resume, so each one silences at
   * most the next pause.
   */
  boolean suppressPause;
  boolean skipPauseTracking = false;
  boolean locationDisabled = false;
  boolean locationStillDisabled = false;
  /**
   * Set just before the location permission request; the pause caused by the permission dialog
   * consumes it and is not logged.
   */
  boolean requestingPermission = false;
  boolean backExitsApp;
  /**
   * When set, the next onResume jumps to the last slide once and clears it.
   */
  boolean forceLastPage;
  boolean locationDisabledShown = false;
  boolean continueWithoutLocation;
  boolean locationPromptShown = false;
  Analytics analytics;
  ConfigStore featureFlags;
  /**
   * Cleared on the first request, so onResume asks for location permission at most once per
   * activity instance.
   */
  private boolean permissionAskAllowed = true;
  FirebaseAnalytics firebaseAnalytics;
  /**
   * Callback objects are built once per activity and attached to slides and buses again in each
   * onResume.
   */
  private final ResultCallback<Void> eulaCallback = new EulaAcceptedCallback(this);
  private final ResultCallback<Void> locationPermissionCallback = new LocationPermissionCallback(this);
  private final ResultCallback<InterceptSlide.Result> interceptSlideCallback = new InterceptSlideCallback(this);
  private final ResultCallback<String> apiKeyCallback = new ApiKeyCallback(this);
  private final ResultCallback<Void> analysisIntroSlideCallback = new AnalysisIntroSlideCallback(this);
  private final ResultCallback<Void> connectivityCallback = new ConnectivityCallback(this);
  private final ResultCallback<Void> timerStartCallback = new TimerStartCallback(this);
  private final ResultCallback<Void> timerStopCallback = new TimerStopCallback(this);
  private final ResultCallback<Void> locationSettingsCallback = new OpenLocationSettingsCallback(this);
  private final ResultCallback<Boolean> locationCheckCallback = new LocationCheckCallback(this);
  private final ResultCallback<Boolean> analysisIntroCallback = new AnalysisIntroCallback(this);
  private final ResultCallback<Void> startOverCallback = new StartOverCallback(this);
  private final ResultCallback<Void> advanceSlideCallback = new AdvanceSlideCallback(this);
  private final ResultCallback<Void> locationPromptShownCallback = new LocationPromptShownCallback(this);
  private final ResultCallback<Void> delayedStartCallback = new DelayedStartCallback(this);
  private final ResultCallback<Void> slideRemovedCallback = new SlideRemovedCallback(this);
  private ResultCallback<Void> navigationCallback = new NavigationCallback(this);
  private OnSuccessListener<PendingDynamicLinkData> dynamicLinkListener = new DeepLinkListener(this);
  BroadcastReceiver screenOpenedReceiver = new ScreenOpenedReceiver(this);
  InputMethodManager inputMethodManager;
  Indicator indicator;
  final ResultCallback<String> checkUsernameCallback = new UsernameCallback(this);
  final ResultCallback<String> usernameResultCallback = new UsernameResultCallback(this);
  final ResultCallback<String> loginResultCallback = new LoginResultCallback(this);
  AnalysisIntroBus analysisIntroBus;
  LocationSettingsBus locationSettingsBus;
  LocationCheckBus locationCheckBus;
  LocationPermissionBus locationPermissionBus;
  ConnectivityBus connectivityBus;
  NetworkBus networkBus;
  TimerBus timerBus;
  SavingDataDialog savingDataDialog;
  GettingConfigDialog gettingConfigDialog;
  NoWifiDialog noWifiDialog;
  NoInternetDialog noInternetDialog;
  NoInternetHealthCheckDialog healthCheckDialog;
  LocationDisabledDialog locationDisabledDialog;
  LocationStillDisabledDialog locationStillDisabledDialog;
  ResultBus resultBus;
  NoticeDialog noticeDialog;
  LoadingDialog loadingDialog;
  SessionHeader sessionHeader;
  NetworkHelper networkHelper;
  ConnectivityHelper connectivityHelper;
  SessionHelper sessionHelper;
  CameraHelper cameraHelper;
  volatile boolean analysisRunning;
  boolean batterySaverDialogShown;
  /**
   * While true, onPause skips pause logging and remote-control pause, and onResume skips resume
   * logging; only setPauseSuppressed changes it.
   */
  private boolean pauseSuppressed = false;

  public void setPauseSuppressed(boolean pauseSuppressed) {
    this.pauseSuppressed = pauseSuppressed;
  }

  boolean mightTransitionToActivity;


  /**
   * Pushes the username into the slides, then asks the application to connect remote control,
   * which returns early when the feature flag is off.
   */
  synchronized void applyUsername(String username) {
    updateSlides(username);
    ((MainApplication) getApplication()).connectRemoteControl();
  }

  /**
   * Only sets the value on each slide; the visible refresh is the separate refreshUsername step
   * done in onResume.
   */
  synchronized void updateSlides(String username) {
    usernameSlide.setUsername(username);
    interceptSlide.setUsername(username);
    analysisIntroSlide.setUsername(username);
    analysisSlide.setUsername(username);
    finishedSlide.setUsername(username);
    speedtestSlide.setUsername(username);
    selfHelpSlide.setUsername(username);
  }

  /**
   * The config result arrives in loginResultCallback.
   */
  void showGettingConfig() {
    gettingConfigDialog.show(getSupportFragmentManager(), "Dialog01GettingConfig");
    analytics.requestConfig(loginResultCallback);
  }

  /**
   * restartSession runs in both cases and issues its own config request, so with no username two
   * requests are made.
   */
  void checkUsername() {
    if (garnoLixUsername == null) {
      analytics.requestConfig(checkUsernameCallback);
    }
    restartSession();
  }

  /**
   * Logs only for the intercept, analysis intro and username slides; any other slide logs nothing,
   * unlike logResumeEvent.
   */
  void logCurrentSlide() {
    if (mPagerAdapter.getItem(pager.getCurrentItem()) == interceptSlide) {
      analytics.logEvent("screen-intercept-resume");
    } else if (mPagerAdapter.getItem(pager.getCurrentItem()) == analysisIntroSlide) {
      analytics.logEvent("screen-analysis-intro-resume");
    } else if (mPagerAdapter.getItem(pager.getCurrentItem()) == usernameSlide) {
      analytics.logEvent("screen-no-username-resume");
    }
  }

  /**
   * Matches by reference. Example: slides [welcome, analysisIntro], searching analysisIntro:
   * foundIndex goes 0 then 1, the match breaks the loop, and 1 is returned. A slide that is not in
   * the list leaves foundIndex at size-1, which is why the found flag decides the result.
   */
  public int indexOfSlide(Fragment slide) {
    int foundIndex = -1;
    boolean found = false;

    for (Fragment mSlide : getSlides()) {
      foundIndex++; // First array element is index 0

      if (mSlide == slide) {
        found = true;
        break;
      }
    }

    if (found)
      return foundIndex;
    else
      return -1;
  }



  /**
   * The runnable runs on the UI thread after this returns; the other open and start methods below
   * follow the same pattern.
   */
  public void openUrl(String url) {
    new Handler(getMainLooper()).post(new OpenUrlActivityRunnable(this, url));
  }

  public void openAnalysis(JSONObject config) {
    new Handler(getMainLooper()).post(new OpenAnalysisRunnable(this, config));
  }

  /**
   * Refreshes the username on the intercept slide.
   * @return the index of the intercept slide, or -1 if it is not added
   */
  public int refreshInterceptSlide() {
    int index = indexOfSlide(interceptSlide);
    if (index < 0) {
      return -1;
    } else {
      interceptSlide.refreshUsername();
      return index;
    }
  }


  public void openImage(String url) {
    new Handler(getMainLooper()).post(new OpenImageRunnable(this, url));
  }

  /**
   * Returns the analytics value, not the garnoLixUsername field.
   */
  public String getUsername() {
    return analytics.getUsername();
  }


  public void openCamera() {
    new Handler(getMainLooper()).post(new OpenCameraRunnable(this));
  }

  public void checkWifi() {
    new Handler(getMainLooper()).post(new WifiCheckRunnable(this));
  }

  public void openLiveView() {
    new Handler(getMainLooper()).post(new OpenLiveViewRunnable(this));

  }

  public void startScan() {
    new Handler(getMainLooper()).post(new StartScanRunnable(this));
  }

  public void startSpeedTest() {
    new Handler(getMainLooper()).post(new StartSpeedTestRunnable(this));
  }

  /**
   * Appends in fixed order: optional username, optional intercept, analysis intro, analysis, then
   * self-help or else speed test, then finished. Example: username required and none stored, only
   * the second intercept option on, self-help off and speed test on gives username, intercept,
   * analysisIntro, analysis, speedtest, finished. Each call appends again, which is why
   * addSetupSlides checks first.
   */
  public void setupSlides() {

    // Username slide is forced, or required while no username is stored
    if (SessionStore.forceUsernameSlide || (featureFlags.isUsernameRequired() && garnoLixUsername == null)) {
      addSlide(usernameSlide);
    }
    // Any one of the three options adds the intercept slide; each option is then enabled on its
    // own, and analysisIntroSlide learns it has a slide before it so back can return there.
    if (featureFlags.isInterceptSecondOptionEnabled() || featureFlags.isInterceptFirstOptionEnabled() || featureFlags.isInterceptThirdOptionEnabled()) {
      addSlide(interceptSlide);
      analysisIntroSlide.setHasPreviousSlide(true);
      if (featureFlags.isInterceptFirstOptionEnabled()) {
        interceptSlide.setFirstOptionEnabled(true);
      }
      if (featureFlags.isInterceptSecondOptionEnabled()) {
        interceptSlide.setSecondOptionEnabled(true);
      }

      if (featureFlags.isInterceptThirdOptionEnabled()) {
        interceptSlide.setThirdOptionEnabled(true);
      }
      // A failed refresh is ignored so the remaining slides are still added.
      try {
        interceptSlide.refreshUsername();
      } catch (Exception e) {
      }
    }

    addSlide(analysisIntroSlide);
    addSlide(analysisSlide);


    // Self-help takes precedence; the speed test slide is added only when self-help is off.
    if (featureFlags.isSelfHelpEnabled()) {
      addSlide(selfHelpSlide);
    } else if (featureFlags.isSpeedtestEnabled()) {
      addSlide(speedtestSlide);
    }
    addSlide(finishedSlide);


  }


  /**
   * Adds the set-up slides after the first page, once a username arrives. Called before the
   * username is stored, so a config that requires one shows the username slide.
   */
  void addSetupSlides() {
    // setupSlides always adds analysisIntroSlide, so its presence shows the slides were already
    // built.
    if (indexOfSlide(analysisIntroSlide) < 0) {
      setupSlides();
    }
  }


  /**
   * Marks the app foreground, resets the analysis intro and speed test slides, and sends a fresh
   * config request with a new MainAnalysisHandler on each call.
   */
  public synchronized void restartSession() {
    ((MainApplication) getApplication()).setInForeground(true);
    analysisIntroSlide.reset();
    speedtestSlide.reset();
    // Also fetched here: on the first run onCreate had no config to ask for it with.
    if (!featureFlags.isSelfHelpEnabled() && featureFlags.isSpeedtestEnabled()) {
      analytics.requestSpeedtestConfig(new SpeedtestConfigCallback(this));
    }
    analytics.requestConfig(new MainAnalysisHandler(this));
  }

  /**
   * Determines what conditions should halt execution after back button pressed
   */
  @Override
  public void onBackPressed() {
    // Foreground is cleared before the checks, even on the paths that stay inside the app.
    analytics.logEvent("pressed-back");

    ((MainApplication) getApplication()).setInForeground(false);

    // If in analysis intro slide
    if (getSlides().get(pager.getCurrentItem()) == analysisIntroSlide && analysisIntroSlide.canGoBack() && analysisIntroSlide.hasPreviousSlide()) {
      Log.e("MainActivity", "Pressed Back");
      // Transition back to intercept slide
      pager.setCurrentItem(pager.getCurrentItem() - 1);
      interceptSlide.reset();
      return;
    }
    // Self help slide handles back itself
    else if (getSlides().get(pager.getCurrentItem()) == selfHelpSlide) {
      selfHelpSlide.goBack();
      return;
    }

    // When back does not exit, the task goes to the background and the activity stays alive; the
    // checks below run only when backExitsApp is true.
    if (!backExitsApp) {
      moveTaskToBack(true);
      return;
    }
    // If minimized, or on the speedtest or results screen

    if (minimized
        || getSlides().get(pager.getCurrentItem()) == speedtestSlide
        || getSlides().get(pager.getCurrentItem()) == finishedSlide) {
      // Leave app
      Intent startMain = new Intent(Intent.ACTION_MAIN);
      // Opening the home screen leaves this activity in place instead of finishing it.
      startMain.addCategory(Intent.CATEGORY_HOME);
      startActivity(startMain);
      return;
    }
    // For other slides, intended back behaviour
    super.onBackPressed();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Saved state is not restored
    super.onCreate(null);
    // A color of 0 skips the tinting; setStatusBarColor and setNavigationBarColor need API 21.
    int color = getResources().getColor( R.color.color_status_bar );
    if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      window.setStatusBarColor(color);
      window.setNavigationBarColor(color);
    }

    // Must come first: settings, analytics and featureFlags are read right below.
    Injection.inject(this);


    hasAcceptedEula = settings.isEulaAccepted();
    garnoLixApiKey = settings.getApiKey();
    garnoLixUsername = settings.getUsername();

    Log.v("MainActivity", "==== Loaded settings ====");
    Log.v("MainActivity", "mHasAcceptedEULA: " + hasAcceptedEula);
    Log.v("MainActivity", "mNetcheckApiKey: " + (garnoLixApiKey != null ? "<set>" : null));
    Log.v("MainActivity", "mNetcheckUsername: " + garnoLixUsername);

    // For branded api
    if (garnoLixApiKey == null) {
      // An empty resource string counts as no key; only a non-empty value is saved to settings.
      garnoLixApiKey = getString(R.string.route_this_api_key);
      if (garnoLixApiKey.length() > 0) settings.setApiKey(garnoLixApiKey);
      else garnoLixApiKey = null;
    }

    Log.e("MainActivity", "ApiKey: " + (garnoLixApiKey != null ? "<set>" : null));
    Log.e("MainActivity", "EULA: " + hasAcceptedEula);
    // The session starts only with a key; without one the location slide path in
    // onRequestPermissionsResult handles it.
    if (garnoLixApiKey != null) {
      analytics.startSession(garnoLixApiKey);
      if (!featureFlags.isSelfHelpEnabled() && featureFlags.isSpeedtestEnabled()) {
        speedtestSlide.reset();
        analytics.requestSpeedtestConfig(new SpeedtestConfigCallback(this));
      }
    }
    // Dynamic links are checked only when no username is stored and the EULA is not accepted.
    if (settings.getUsername() == null && !hasAcceptedEula) {
      Log.e("MainActivity", "MAKING LISTENER");
      IntentFilter filter = new IntentFilter();
      filter.addAction(Intent.ACTION_VIEW);
      filter.addCategory(Intent.CATEGORY_DEFAULT);
      filter.addCategory(Intent.CATEGORY_BROWSABLE);
      // Specify host and protocol in link filter;
      // path in filter is implicitly *
      filter.addDataAuthority("netcheck.example", null);
      filter.addDataScheme("http");
      filter.addDataScheme("https");
      // Registered with this activity, so the Tasks API drops the listener when the activity
      // stops.
      FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(this, dynamicLinkListener);
    }
    // Skip the welcome screen once everything is set up
    if (garnoLixApiKey != null && hasAcceptedEula
        && settings.getClientConfig() != null && garnoLixUsername != null) {
      // All four values are present, so the slides are built now and the welcome slide never
      // appears.
      setupSlides();
    } else {
      // Otherwise only the welcome slide exists until setupSlides or addSetupSlides is called.
      addSlide(welcomeSlide);
    }

    analytics.logEvent("open-app");
    // Moving between slides is left to code: the progress button, skip button and swiping are all
    // disabled.
    setProgressButtonEnabled(false);
    showSkipButton(false);
    setSwipeLock(true);
    setCustomIndicator(indicator);
    setSeparatorColor(0);

    ((MainApplication) getApplication()).connectRemoteControl();
  }

  @Override
  protected void onPause() {
    super.onPause();
    Log.e("MainActivity", "onPause");

    // paused is set on every pause, whatever the suppress flags say.
    paused = true;
    // The permission dialog pauses the activity; this flag swallows that one pause and resets
    // itself.
    if (requestingPermission) {

      requestingPermission = false;
      // User requested permissions, do not track onPause
    } else if (!skipPauseTracking && !suppressPause && !pauseSuppressed) {

      analytics.logEvent("pause");
      ((MainApplication) getApplication()).pauseRemoteControl(this);
    }
    if (minimized) {
      analytics.logMessage("User minimized app");
    }
    ((MainApplication) getApplication()).setInForeground(false);

  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // Only logs a granted fine location permission; the outcome does not change the steps below.
    for (int i = 0; i < permissions.length; i++) {
      String permission = permissions[i];

      if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
          Log.e("MainActivity", "Accepted location permissions");
        }
      }
    }
    if (requestCode == 12935741) {
      // With a key, config is fetched and the current slide logged; without one, the location
      // slide is appended, activated and shown as the next page.
      if (garnoLixApiKey != null) {
        showGettingConfig();
        logCurrentSlide();
      } else {
        addSlide(locationSlide);
        locationSlide.activate();
        pager.setCurrentItem(pager.getCurrentItem() + 1);
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    ((MainApplication) getApplication()).resumeRemoteControl(this);
    // Reset the pause flags on every resume
    suppressPause = false;
    skipPauseTracking = false;
    paused = false;
    // One-shot: cleared before jumping so later resumes stay on the current slide.
    if (forceLastPage) {
      Log.e("MainActivity", "FORCING LAST PAGE");
      forceLastPage = false;
      getPager().setCurrentItem(getSlides().size() - 1);
    }

    // Log the current slide on resume

    Fragment resumedSlide =
        mPagerAdapter.getItem(pager.getCurrentItem());


    // pauseSuppressed is not reset on resume, so it keeps silencing both events until
    // setPauseSuppressed(false).
    if (!pauseSuppressed)
      logResumeEvent(resumedSlide);

    // Runtime permissions exist from API 23; earlier versions grant them at install.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
          != PackageManager.PERMISSION_GRANTED) {
        if (permissionAskAllowed) {

          // Set before the request so the pause the dialog causes is not logged.
          requestingPermission = true;
          permissionAskAllowed = false;
          analytics.logEvent("open-permissions");
          requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
              12935742);
        }
      }
    }

    analytics.resumeSession();

    // Shared objects: connectivityBus and networkBus get the same callback, usernameSlide and
    // speedtestSlide share the advance callback, and finishedSlide and selfHelpSlide share
    // start-over.
    welcomeSlide.setEulaCallback(eulaCallback);
    welcomeSlide.setLocationPromptShownCallback(locationPromptShownCallback);
    usernameSlide.setAdvanceCallback(advanceSlideCallback);
    locationSlide.setApiKeyCallback(apiKeyCallback);
    locationSlide.setNavigationCallback(navigationCallback);
    locationSlide.setSlideRemovedCallback(slideRemovedCallback);
    interceptSlide.setResultCallback(interceptSlideCallback);
    analysisIntroSlide.setCallback(analysisIntroSlideCallback);
    locationPermissionBus.setCallback(locationPermissionCallback);
    connectivityBus.setCallback(connectivityCallback);
    networkBus.setCallback(connectivityCallback);
    timerBus.setStartCallback(timerStartCallback);
    timerBus.setStopCallback(timerStopCallback);
    locationSettingsBus.setCallback(locationSettingsCallback);
    locationCheckBus.setCallback(locationCheckCallback);
    analysisIntroBus.setCallback(analysisIntroCallback);
    finishedSlide.setStartOverCallback(startOverCallback);
    finishedSlide.setDelayedStartCallback(delayedStartCallback);
    speedtestSlide.setAdvanceCallback(advanceSlideCallback);
    selfHelpSlide.setStartOverCallback(startOverCallback);

    // The stored client id is passed when there is one; otherwise the session starts from the key
    // alone.
    if (settings.getApiKey() != null) {
      UUID sessionId = settings.getClientId();
      if (sessionId != null) {
        analytics.startSession(settings.getApiKey(), sessionId);
      } else {
        analytics.startSession(settings.getApiKey());
      }
    }

    // Display username if we have one stored
    if (settings.getUsername() != null) {
      garnoLixUsername = settings.getUsername();
      updateSlides(garnoLixUsername);
      // Each refresh has its own guard so one slide's failure does not skip the rest.
      try {
        usernameSlide.refreshUsername();
      } catch (Exception e) {
      }
      try {
        interceptSlide.refreshUsername();
      } catch (Exception e) {
      }
      try {
        analysisIntroSlide.refreshUsername();
      } catch (Exception e) {
      }
      try {
        analysisSlide.refreshUsername();
      } catch (Exception e) {
      }
      try {
        finishedSlide.refreshUsername();
      } catch (Exception e) {
      }
      try {
        speedtestSlide.refreshUsername();
      } catch (Exception e) {
      }
      try {
        selfHelpSlide.refreshUsername();
      } catch (Exception e) {
      }
    }


  }


  @Override
  protected void onSaveInstanceState(Bundle savedInstanceState) {
    // Drop all state so the activity starts fresh
    savedInstanceState.clear();
  }

  /**
   * Location flags win over the slide: with locationDisabled set, that event is logged whatever is
   * showing. Example: on welcomeSlide with details hidden and locationPromptShown true,
   * location-permissions-prompt is logged; with both false, screen-intro-resume.
   */
  private void logResumeEvent(Fragment resumedSlide) {
    if (locationDisabled) analytics.logEvent("location-disabled");
    else if (locationStillDisabled) analytics.logEvent("location-still-disabled");
    else if (resumedSlide == welcomeSlide) {
      if (welcomeSlide.isShowingDetails()) analytics.logEvent("details-click");
      else if (locationPromptShown) {
        analytics.logEvent("location-permissions-prompt");
      } else {
        analytics.logEvent("screen-intro-resume");
      }
    }
    else if (resumedSlide == interceptSlide) analytics.logEvent("screen-intercept-resume");
    else if (resumedSlide == analysisIntroSlide) analytics.logEvent("screen-analysis-intro-resume");
    else if (resumedSlide == analysisSlide) {
      analytics.logEvent("screen-analysis-resume");
    }
    else if (resumedSlide == usernameSlide) analytics.logEvent("screen-no-username-resume");
    else if (resumedSlide == finishedSlide) analytics.logEvent("screen-finished-resume");
    else if (resumedSlide == speedtestSlide) analytics.logEvent("screen-speedtest-resume");
    else if (resumedSlide == selfHelpSlide) analytics.logEvent("screen-self-help");
    else {
      analytics.logEvent("resume");
    }
  }
}
