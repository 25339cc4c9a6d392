/*
 * Receives lifecycle events from the analysis SDK and drives MainActivity in response: it moves
 * the pager between slides, shows or skips dialogs, writes to the session store and analytics, and
 * sets or clears the keep-screen-on window flag. Most of its work is writing MainActivity's shared
 * fields, such as analysisRunning, backExitsApp, batterySaverDialogShown and the location flags,
 * which other callbacks such as BatterySaverNoListener, LocationCheckCallback and
 * UsernameRetryRunnable read or reset. onAnalysisStarted turns the screen flag on, and the error,
 * warning and data-persisted paths clear it.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;

class MainAnalysisHandler implements GarnoLixAnalysisHandler {

    final MainActivity activity;

    MainAnalysisHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnalysisStarted() {
        activity.analytics.logEvent("screen-analysis-resume");
        activity.analytics.setAnalysisActive(true);
        activity.analysisSlide.start();
        // Finds the analysis slide's index in the current slide list, so the jump lands correctly
        // wherever that slide sits.
        activity.pager.setCurrentItem(activity.getSlides().indexOf(activity.analysisSlide));
        // UsernameRetryRunnable retries the username request only while this is true.
        activity.analysisRunning = true;
        // Keeps the display on while the analysis runs.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onAnalysisComplete(boolean success) {
        activity.analysisSlide.complete();
        activity.analysisRunning = false;
        // Records in preferences, under HAS_RUN_SCAN, that a scan has run.
        activity.settings.setHasRunScan(true);
        ((MainApplication) activity.getApplication()).setInForeground(false);
        // show() throws IllegalStateException once the fragment manager has saved state, for
        // example after the activity went to the background. The exception is only printed, and
        // the dialog is skipped.
        try {
            // The saving-data dialog stays up until onDataPersisted dismisses it.
            activity.savingDataDialog.show(activity.getSupportFragmentManager(),
                    "Dialog04SavingData");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnalysisProgress(float progress, int columnsPerSecond) {
        // Only the progress fraction is shown. The columns-per-second rate is not used.
        activity.analysisSlide.setProgress(progress);
    }

    @Override
    public boolean onLocationServicesDisabled() {
        // A boolean resource can switch the location check off. It then returns false, the same
        // result as after the user chose to continue without location.
        if (activity.getResources().getBoolean(R.bool.ignore_location_services)) {
            return false;
        }

        // First call shows the disabled dialog; the second shows the still-disabled dialog until
        // continueWithoutLocation is set by LocationCheckCallback, after which the check is
        // skipped.
        if (!activity.locationDisabledShown) {
            activity.analytics.logEvent("location-disabled");
            activity.locationDisabled = true;
            activity.locationDisabledDialog.show(
                    activity.getSupportFragmentManager(), "Dialog03LocationDisabled");
            activity.locationDisabledShown = true;
        } else if (!activity.continueWithoutLocation) {
            activity.analytics.logEvent("location-still-disabled");
            activity.locationStillDisabled = true;
            activity.locationStillDisabledDialog.show(
                    activity.getSupportFragmentManager(), "Dialog03LocationStillDisabled");
        } else {
            return false;
        }

        // Reached only when one of the two dialogs was just shown. The screen flag is cleared
        // while the user answers, and true is returned only on these paths.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        return true;
    }

    @Override
    public boolean onMissingLocationPermission() {
        // Always reports false for a missing location permission.
        return false;
    }

    @Override
    public void onErrorInvalidApiKey() {
        // Only the screen flag is cleared here. Unlike the other error paths, the start button is
        // not turned back on.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onErrorNoWifi() {
        // Any exception, including one from showing the dialog after state was saved, is printed
        // and swallowed.
        try {
            activity.analytics.logEvent("no-wifi-analysis");
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.analysisIntroSlide.enableStart();
            ((MainApplication) activity.getApplication()).setInForeground(false);
            // isAdded keeps the same DialogFragment from being shown twice when the error repeats.
            // The logging, screen flag and start button above still run on every call.
            if (activity.noWifiDialog.isAdded()) {
                return;
            }
            activity.noWifiDialog.show(activity.getSupportFragmentManager(),
                    "Dialog03NoWifi");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorNoInternetConnection() {
        try {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.analysisIntroSlide.enableStart();
            // The health-check flag chooses which of two dialogs explains the missing connection.
            // Each one is shown only if it is not already added.
            if (activity.featureFlags.isHealthCheckEnabled()) {
                if (!activity.healthCheckDialog.isAdded()) {
                    activity.healthCheckDialog.show(activity.getSupportFragmentManager(),
                            "Dialog03NoInternetHealthCheckDialog");
                }
            } else {
                if (!activity.noInternetDialog.isAdded()) {
                    activity.noInternetDialog.show(activity.getSupportFragmentManager(),
                            "Dialog03NoInternet");
                }
            }
            ((MainApplication) activity.getApplication()).setInForeground(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorAnalysisAlreadyRunning() {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity.analysisIntroSlide.enableStart();
    }

    @Override
    public void onDataPersisted() {
        try {
            activity.analytics.logEvent("sent-data");
            // Records that persistence finished while the activity was paused.
            if (activity.paused) {
                activity.forceLastPage = true;
            }
            activity.analysisRunning = false;
            activity.backExitsApp = true;
            activity.settings.setAnalysisCompleted(true);
            // The stored username is copied to the three result slides.
            activity.speedtestSlide.setUsername(activity.garnoLixUsername);
            activity.selfHelpSlide.setUsername(activity.garnoLixUsername);
            activity.finishedSlide.setUsername(activity.garnoLixUsername);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss would
            // throw after state is saved.
            activity.savingDataDialog.dismissAllowingStateLoss();
            // A running-analysis screen the agent opened closes on the results.
            activity.resultBus.post();
            // The pager offset follows the event that is logged. Self-help on with a test id moves
            // +1 to self-help. Self-help on with no test id moves +2 to finished. Self-help off
            // and speedtest on moves +1 to speedtest. Both off moves +2 to finished.
            if (activity.featureFlags.isSelfHelpEnabled()) {
                final String testId = activity.analytics.getTestId();
                if (testId != null) {
                    activity.selfHelpSlide.setTestId(testId);
                    activity.pager.setCurrentItem(
                            activity.pager.getCurrentItem() + 1);
                    activity.analytics.logEvent("screen-self-help");
                } else {
                    activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 2);
                    activity.analytics.logEvent("screen-finished-resume");
                }
            } else if (activity.featureFlags.isSpeedtestEnabled()) {
                activity.pager.setCurrentItem(
                        activity.pager.getCurrentItem() + 1);
                activity.analytics.logEvent("screen-speedtest-resume");
            } else {
                activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 2);
                activity.analytics.logEvent("screen-finished-resume");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWarningBatterySaverOn() {
        try {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            activity.analysisIntroSlide.enableStart();
            // The screen flag, the start button and this event happen on every call, even when the
            // dialog is already up.
            activity.analytics.logEvent("battery-saver-dialog");
            if (activity.batterySaverDialogShown) {
                return;
            }
            // Set before the dialog is built, so a repeated warning returns early above.
            // BatterySaverNoListener clears it when the user declines.
            activity.batterySaverDialogShown = true;
            View contentView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_03_battery_saver_on, null);
            activity.featureFlags.applyStyle((ViewGroup) contentView);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setView(contentView)
                    .setOnCancelListener(new DialogCancelListener(this))
                    .show();
            // The buttons are wired after show(). Only the no listener gets the dialog, so that it
            // can dismiss it.
            Button yesButton = contentView.findViewById(R.id.btn_battery_saver_on_yes);
            yesButton.setOnClickListener(new BatterySaverClickListener(this));
            Button noButton = contentView.findViewById(R.id.btn_battery_saver_on_no);
            noButton.setOnClickListener(new BatterySaverNoListener(this, dialog));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
