package com.garnolix.networkanalyzer;

/**
 * The saving dialog gives way to the saving-problems dialog, unless the screen is paused, the
 * results are stored, or the problems already show.
 */
class SavingProblemsRunnable implements Runnable {

    final HealthCheckActivity activity;

    SavingProblemsRunnable(HealthCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The isAdded check keeps the problems dialog from being shown twice when both the timeout
        // and onResume reach here.
        if (activity.paused || activity.healthCheckComplete || activity.savingProblemsDialog.isAdded()) {
            return;
        }
        // The saving dialog is dismissed first, so the two dialogs never show together.
        activity.savingDataDialog.dismiss();
        activity.savingProblemsDialog.show(activity.getSupportFragmentManager(), "SavingProblemsDialog");
    }
}
