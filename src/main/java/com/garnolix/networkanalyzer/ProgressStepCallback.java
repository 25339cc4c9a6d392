/*
 * Maps one overall progress fraction onto three bars, each covering about a third of the range.
 * Each step's icon becomes disabled, active or done from its own percentage. A step's label is
 * brightened once the step leaves 0 and is never dimmed again here, because only alpha 1.0 is ever
 * written. The views come from HealthCheckActivity, which sets the initial 0.4 alpha and disabled
 * icons.
 */
package com.garnolix.networkanalyzer;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixCallback;

class ProgressStepCallback extends GarnoLixCallback<Float> {

    final HealthCheckActivity activity;

    final ImageView stepOneIcon;

    final TextView stepOneLabel;

    final ImageView stepTwoIcon;

    final TextView stepTwoLabel;

    final ImageView stepThreeIcon;

    final TextView stepThreeLabel;

    final ProgressBar stepOneProgress;
    final ProgressBar stepTwoProgress;
    final ProgressBar stepThreeProgress;

    ProgressStepCallback(
            HealthCheckActivity activity,
            ImageView stepOneIcon,
            TextView stepOneLabel,
            ImageView stepTwoIcon,
            TextView stepTwoLabel,
            ImageView stepThreeIcon,
            TextView stepThreeLabel,
            ProgressBar stepOneProgress,
            ProgressBar stepTwoProgress,
            ProgressBar stepThreeProgress
    ) {
        this.activity = activity;
        this.stepOneIcon = stepOneIcon;
        this.stepOneLabel = stepOneLabel;
        this.stepTwoIcon = stepTwoIcon;
        this.stepTwoLabel = stepTwoLabel;
        this.stepThreeIcon = stepThreeIcon;
        this.stepThreeLabel = stepThreeLabel;
        this.stepOneProgress = stepOneProgress;
        this.stepTwoProgress = stepTwoProgress;
        this.stepThreeProgress = stepThreeProgress;
    }

    @Override
    public void onResponse(Float progress) {
        try {
            // Each step scales its third to 0..100 and clamps it; for example, progress 0.5 gives
            // min(100, 151) = 100, then (0.17/0.33)*100 = 51, then -48, clamped to 0. A step only
            // reaches done once the whole fraction passes its third, and progress 1.0 gives 100
            // for all three.
            int stepOne = Math.min(100, (int) (progress / 0.33f * 100.0f));

            int stepTwo = Math.max(0, Math.min(100, (int) ((progress - 0.33f) / 0.33f * 100.0f)));

            int stepThree = Math.max(0, Math.min(100, (int) ((progress - 0.66f) / 0.33f * 100.0f)));

            // A value of 0 leaves the label as it is, so a label lit by an earlier update stays
            // lit.
            if (stepOne == 100) {
                stepOneIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_done));
                stepOneLabel.setAlpha(1.0f);
            } else if (stepOne == 0) {
                stepOneIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_disabled));
            } else {
                stepOneIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_active));
                stepOneLabel.setAlpha(1.0f);
            }

            if (stepTwo == 100) {
                stepTwoIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_done));
                stepTwoLabel.setAlpha(1.0f);
            } else if (stepTwo == 0) {
                stepTwoIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_disabled));
            } else {
                stepTwoIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_active));
                stepTwoLabel.setAlpha(1.0f);
            }

            if (stepThree == 100) {
                stepThreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_done));
                stepThreeLabel.setAlpha(1.0f);
            } else if (stepThree == 0) {
                stepThreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_disabled));
            } else {
                stepThreeIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.analysis_active));
                stepThreeLabel.setAlpha(1.0f);
            }

            // The bars are updated after the icons, using the same clamped values.
            stepOneProgress.setProgress(stepOne);
            stepTwoProgress.setProgress(stepTwo);
            stepThreeProgress.setProgress(stepThree);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
