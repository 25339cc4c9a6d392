package com.garnolix.networkanalyzer.util;

import static com.garnolix.networkanalyzer.MainActivityInjector.*;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.MainActivity;
import com.garnolix.networkanalyzer.a.ApplicationComponent;
import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;
import com.garnolix.networkanalyzer.dialogs.*;
import com.garnolix.networkanalyzer.slides.*;

/**
 * Fills MainActivity's injected fields: app-wide parts from the application component, and new
 * slides, dialogs and views for each activity.
 */
public final class Injection {

    public static void inject(MainActivity a) {
        ApplicationComponent c = ((ApplicationComponentProvider) a.getApplication()).getApplicationComponent();
        injectInputMethodManager(a, (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE));
        injectFirebaseAnalytics(a, c.firebaseAnalytics());
        injectAnalytics(a, c.analytics());
        injectFeatureFlags(a, c.configStore());
        injectSettings(a, c.sessionStore());
        injectEventBus(a, c.resultBus());
        injectAnalysisIntroBus(a, c.analysisIntroBus());
        injectSlideChangeBus(a, c.slideChangeBus());
        injectLocationCheckBus(a, c.locationCheckBus());
        injectLocationPermissionBus(a, c.locationPermissionBus());
        injectConnectivityBus(a, c.connectivityBus());
        injectNetworkBus(a, c.networkBus());
        injectTimerBus(a, c.timerBus());
        injectWelcomeSlide(a, new WelcomeSlide());
        injectUsernameSlide(a, new UsernameSlide());
        injectLocationSlide(a, new LocationSlide());
        injectInterceptSlide(a, new InterceptSlide());
        injectAnalysisIntroSlide(a, new AnalysisIntroSlide());
        injectAnalysisSlide(a, new AnalysisSlide());
        injectSpeedtestSlide(a, new SpeedtestSlide());
        injectSelfHelpSlide(a, new SelfHelpSlide());
        injectFinishedSlide(a, new FinishedSlide());
        injectGettingConfigDialog(a, new GettingConfigDialog());
        injectSavingDataDialog(a, new SavingDataDialog());
        injectNoWifiDialog(a, new NoWifiDialog());
        injectNoInternetDialog(a, new NoInternetDialog());
        injectHealthCheckDialog(a, new NoInternetHealthCheckDialog());
        injectLocationDisabledDialog(a, new LocationDisabledDialog());
        injectLocationStillDisabledDialog(a, new LocationStillDisabledDialog());
        injectNoticeDialog(a, new NoticeDialog());
        injectLoadingDialog(a, new LoadingDialog());
        injectNetworkHelper(a, new NetworkHelper());
        injectConnectivityHelper(a, new ConnectivityHelper());
        injectSessionHelper(a, new SessionHelper());
        injectCameraHelper(a, new CameraHelper());
        injectSessionHeader(a, new SessionHeader());
        injectIndicator(a, new Indicator());
    }
}
