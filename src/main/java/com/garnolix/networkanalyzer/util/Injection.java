/*
 * Fills every injectable field of a MainActivity in one static call, all through the static
 * MainActivityInjector methods, one per field. Analytics, the config and session stores and the
 * buses for results, the analysis intro, location settings, location checks, location permission,
 * connectivity, network and timer come from the ApplicationComponent that the application exposes.
 * The input method manager comes from the activity's own system services. Each slide, each dialog
 * and the page Indicator are made new on every call, so two activity instances never share one of
 * them.
 */
package com.garnolix.networkanalyzer.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.MainActivity;
import com.garnolix.networkanalyzer.MainActivityInjector;
import com.garnolix.networkanalyzer.a.ApplicationComponent;
import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.LocationDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.LocationStillDisabledDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetDialog;
import com.garnolix.networkanalyzer.dialogs.NoInternetHealthCheckDialog;
import com.garnolix.networkanalyzer.dialogs.NoWifiDialog;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.slides.AnalysisIntroSlide;
import com.garnolix.networkanalyzer.slides.AnalysisSlide;
import com.garnolix.networkanalyzer.slides.FinishedSlide;
import com.garnolix.networkanalyzer.slides.InterceptSlide;
import com.garnolix.networkanalyzer.slides.LocationSlide;
import com.garnolix.networkanalyzer.slides.SelfHelpSlide;
import com.garnolix.networkanalyzer.slides.SpeedtestSlide;
import com.garnolix.networkanalyzer.slides.UsernameSlide;
import com.garnolix.networkanalyzer.slides.WelcomeSlide;

/**
 * Fills MainActivity's injected fields: app-wide parts from the application component, and new
 * slides, dialogs and views for each activity.
 */
public final class Injection {

    public static void inject(MainActivity activity) {
        // The cast throws ClassCastException unless the running application implements
        // ApplicationComponentProvider. The component is fetched once here and reused for every
        // app-wide field below.
        ApplicationComponent component = ((ApplicationComponentProvider) activity.getApplication()).getApplicationComponent();
        // Taken from the activity's system services rather than from the component.
        MainActivityInjector.injectInputMethodManager(activity, (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        MainActivityInjector.injectAnalytics(activity, component.analytics());
        // The config store fills the field the injector calls feature flags, and the session store
        // fills the settings field on the next line. The pairing is set by these calls, not by the
        // names.
        MainActivityInjector.injectFeatureFlags(activity, component.configStore());
        MainActivityInjector.injectSettings(activity, component.sessionStore());
        MainActivityInjector.injectResultBus(activity, component.resultBus());
        MainActivityInjector.injectAnalysisIntroBus(activity, component.analysisIntroBus());
        MainActivityInjector.injectLocationSettingsBus(activity, component.locationSettingsBus());
        MainActivityInjector.injectLocationCheckBus(activity, component.locationCheckBus());
        MainActivityInjector.injectLocationPermissionBus(activity, component.locationPermissionBus());
        MainActivityInjector.injectConnectivityBus(activity, component.connectivityBus());
        MainActivityInjector.injectNetworkBus(activity, component.networkBus());
        MainActivityInjector.injectTimerBus(activity, component.timerBus());
        // From here on each object is built with new on every call, so a recreated activity gets
        // slides and dialogs with no state carried over from the earlier instance.
        MainActivityInjector.injectWelcomeSlide(activity, new WelcomeSlide());
        MainActivityInjector.injectUsernameSlide(activity, new UsernameSlide());
        MainActivityInjector.injectLocationSlide(activity, new LocationSlide());
        MainActivityInjector.injectInterceptSlide(activity, new InterceptSlide());
        MainActivityInjector.injectAnalysisIntroSlide(activity, new AnalysisIntroSlide());
        MainActivityInjector.injectAnalysisSlide(activity, new AnalysisSlide());
        MainActivityInjector.injectSpeedtestSlide(activity, new SpeedtestSlide());
        MainActivityInjector.injectSelfHelpSlide(activity, new SelfHelpSlide());
        MainActivityInjector.injectFinishedSlide(activity, new FinishedSlide());
        MainActivityInjector.injectGettingConfigDialog(activity, new GettingConfigDialog());
        MainActivityInjector.injectSavingDataDialog(activity, new SavingDataDialog());
        MainActivityInjector.injectNoWifiDialog(activity, new NoWifiDialog());
        MainActivityInjector.injectNoInternetDialog(activity, new NoInternetDialog());
        MainActivityInjector.injectHealthCheckDialog(activity, new NoInternetHealthCheckDialog());
        MainActivityInjector.injectLocationDisabledDialog(activity, new LocationDisabledDialog());
        MainActivityInjector.injectLocationStillDisabledDialog(activity, new LocationStillDisabledDialog());
        // The new Indicator has no view yet. Its newInstance must run before selectPosition, which
        // writes dots into that view.
        MainActivityInjector.injectIndicator(activity, new Indicator());
    }
}
