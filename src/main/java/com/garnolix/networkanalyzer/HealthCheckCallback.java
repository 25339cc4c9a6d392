/*
 * Turns integer status codes from the health check into UI actions on HealthCheckActivity. Code 0
 * ends the check, 1 shows the saving dialog and starts an 8-second timer, 2 shows a blocking
 * message, and 4 queues a retry after 500 ms; any other code does nothing. State written here is
 * read again in the activity's onResume.
 */
package com.garnolix.networkanalyzer;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.WindowManager;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.Timer;

class HealthCheckCallback extends GarnoLixCallback<Integer> {
    final HealthCheckActivity activity;

    HealthCheckCallback(HealthCheckActivity activity) {
        this.activity = activity;
    }

    /**
     * Synchronized on this callback so overlapping reports cannot interleave their field updates;
     * the outer catch swallows every exception, including the NullPointerException a null result
     * raises when the switch unboxes it.
     */
    @Override
    public synchronized void onResponse(Integer result) {
        try {
            switch (result) {
                case 0:
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Each dismiss has its own try, so a failure on the first dialog still lets
                    // the second be dismissed and completion be recorded.
                    try {
                        activity.savingDataDialog.dismiss();
                    } catch (Exception e) {
                        // Ignored
                    }
                    try {
                        activity.savingProblemsDialog.dismiss();
                    } catch (Exception e) {
                        // Ignored
                    }
                    // Handle health check complete
                    activity.healthCheckComplete = true;
                    // While paused, only the flag is set, and onResume performs the same
                    // navigation later.
                    if (!activity.paused) {
                        Intent i = new Intent(activity, HealthCheckCompleteActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        activity.startActivity(i);
                        activity.finish();
                    }
                    break;
                // A non-cancelable dialog, so the user can only leave it through the positive
                // button's DialogButtonListener.
                case 2:
                    // Handle message: unable to start. dismiss button
                    AlertDialog dialog = new AlertDialog.Builder(activity)
                            .setMessage(R.string.self_help_unable_to_start_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.self_help_unable_to_start_confirm, new DialogButtonListener(this))
                            .create();
                    dialog.show();
                    // The button is recoloured after show(), because AlertDialog.getButton returns
                    // null until the dialog has been created.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorDialogButton));
                    break;
                case 1:
                    // Show the saving dialog and schedule a timeout check after 8 seconds
                    activity.savingDataVisible = true;
                    // Repeated status 1 reports must not add the same dialog fragment a second
                    // time.
                    if (!activity.savingDataDialog.isAdded()) {
                        activity.savingDataDialog.show(activity.getSupportFragmentManager(), "Dialog03SavingDataDialog");
                    }
                    // The timer is created only once, so later status 1 reports neither restart
                    // the 8-second window nor move savingStartTime.
                    if (activity.timeoutTimer == null) {
                        activity.savingStartTime = SystemClock.uptimeMillis();
                        activity.timeoutTimer = new Timer();
                        activity.timeoutTimer.schedule(new SavingTimeoutTask(this), 8000);
                    }
                    break;
                case 4:
                    // The retry runs 500 ms later on the SDK's shared handler through
                    // RetryHealthCheckTask.
                    GarnoLixCallback.getHandler().postDelayed(new RetryHealthCheckTask(this), 500);
                    break;
            }
        } catch (Exception e) {
            // Ignored
        }
    }
}
