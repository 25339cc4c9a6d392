/*
 * Runs a three-step health check screen. onCreate resets every step to an idle look and, unless
 * skipHealthCheck is set, gets the GarnoLixApi and starts the check. Status codes go to a
 * HealthCheckCallback and progress fractions go to a ProgressStepCallback. The callbacks write
 * into this activity's package-private fields (healthCheckComplete, savingDataVisible,
 * savingStartTime, timeoutTimer), and onResume reads them. That way a result that arrives while
 * the screen is paused is acted on once it returns.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import java.util.Timer;
import java.util.UUID;

public class HealthCheckActivity extends BaseActivity {

    /**
     * When true, onCreate returns right after setting up the views, so no API instance is
     * obtained, no check starts and garnoLixApi stays null.
     */
    public static boolean skipHealthCheck = false;

    SessionStore sessionStore;
    UserHeaderBinder headerBinder;

    SavingDataDialog savingDataDialog;
    SavingProblemsDialog savingProblemsDialog;

    GarnoLixApi garnoLixApi;

    Timer timeoutTimer;
    /**
     * Uptime in milliseconds when the saving dialog was first shown; onResume measures the 8000 ms
     * limit from here.
     */
    long savingStartTime = 0;
    /**
     * Starts true, so a completion reported before the first onResume does not navigate from
     * HealthCheckCallback and is handled in onResume instead.
     */
    boolean paused = true;
    /**
     * Set by HealthCheckCallback on status 1 and never reset here, so onResume keeps checking the
     * saving timeout after it.
     */
    boolean savingDataVisible = false;
    boolean healthCheckComplete = false;

    /**
     * A single instance is passed to startHealthCheck and reused by RetryHealthCheckTask, so
     * retried submissions report to the same handler.
     */
    GarnoLixCallback<Integer> healthCheckCallback = new HealthCheckCallback(this);

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so Back cannot abandon a
        // running check.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because headerBinder and sessionStore are used below and the
        // dialogs later in the callbacks.
        getComponent().inject(this);
        setContentView(R.layout.activity_health_check);
        headerBinder.bind(findViewById(R.id.header_username_wrapper));
        View imageView = findViewById(R.id.large_logo);
        // The display height is compared in pixels; on displays shorter than 850 the large logo is
        // hidden.
        if (getWindowManager().getDefaultDisplay().getHeight() < 850) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        ImageView stepOneIcon = findViewById(R.id.analysis_image_step_1);
        ImageView stepTwoIcon = findViewById(R.id.analysis_image_step_2);
        ImageView stepThreeIcon = findViewById(R.id.analysis_image_step_3);

        TextView stepOneLabel = findViewById(R.id.analysis_text_step_1);
        TextView stepTwoLabel = findViewById(R.id.analysis_text_step_2);
        TextView stepThreeLabel = findViewById(R.id.analysis_text_step_3);

        ProgressBar stepOneProgress = findViewById(R.id.analysis_progress_bar_step_1);
        ProgressBar stepTwoProgress = findViewById(R.id.analysis_progress_bar_step_2);
        ProgressBar stepThreeProgress = findViewById(R.id.analysis_progress_bar_step_3);

        // Every step starts at 0 progress with a dimmed label and a disabled icon;
        // ProgressStepCallback moves them forward from this state.
        stepOneProgress.setProgress(0);
        stepTwoProgress.setProgress(0);
        stepThreeProgress.setProgress(0);

        stepOneLabel.setAlpha(0.4f);
        stepTwoLabel.setAlpha(0.4f);
        stepThreeLabel.setAlpha(0.4f);

        stepOneIcon.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
        stepTwoIcon.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));
        stepThreeIcon.setImageDrawable(getResources().getDrawable(R.drawable.analysis_disabled));

        // The background tint mode is set only on SDK versions above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            stepOneProgress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            stepTwoProgress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
            stepThreeProgress.setProgressBackgroundTintMode(PorterDuff.Mode.SRC_OVER);
        }

        // The views are still initialised so the screen shows idle steps even when no check runs.
        if (skipHealthCheck) {
            return;
        }

        // Without a stored client id, the API is obtained from the API key alone.
        UUID uuid = sessionStore.getClientId();
        this.garnoLixApi = uuid != null ?
                GarnoLixApi.getInstance(this, sessionStore.getApiKey(), uuid)
                : GarnoLixApi.getInstance(this, sessionStore.getApiKey());

        // The extra configuration string from resources is set before the check is started.
        garnoLixApi.setAdditionalHealthCheckConfig(getString(R.string.additional_health_check_config_string));
        garnoLixApi.startHealthCheck(
                healthCheckCallback,
                new ProgressStepCallback(
                        this,
                        stepOneIcon,
                        stepOneLabel,
                        stepTwoIcon,
                        stepTwoLabel,
                        stepThreeIcon,
                        stepThreeLabel,
                        stepOneProgress,
                        stepTwoProgress,
                        stepThreeProgress));
        // Keeps the display awake while the check runs; HealthCheckCallback clears the flag on
        // status 0.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // HealthCheckCallback reads this flag to decide whether it may start the next activity
        // itself.
        this.paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.paused = false;
        // Handles a completion that arrived while paused: it opens the complete screen and
        // finishes this one, as the callback would have done.
        if (healthCheckComplete) {
            Intent i = new Intent(this, HealthCheckCompleteActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
            finish();
        } else if (savingDataVisible && !savingProblemsDialog.isAdded()) {
            // Measures the time elapsed since savingStartTime; for example, shown at 10000 and
            // resumed at 18500 gives 8500 > 8000, so the problems dialog replaces the saving
            // dialog. The isAdded check keeps the problems dialog from being shown twice.
            if (SystemClock.uptimeMillis() - savingStartTime > 8000) {
                savingDataDialog.dismiss();
                savingProblemsDialog.show(getSupportFragmentManager(), "SavingProblemsDialog");
            }
        }
    }
}
