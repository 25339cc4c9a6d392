/*
 * Cycles the speed-test logo through five frames, one per run, then posts the activity's
 * refreshTask on its handler again after pollDelayMs. The frame counter, handler and logo all live
 * on AnalysisFragmentActivity.
 */
package com.garnolix.networkanalyzer;

class SpeedTestAnimator implements Runnable {

    final AnalysisFragmentActivity activity;

    SpeedTestAnimator(AnalysisFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.handler != null && activity.speedTestLogo != null) {
            // stepIndex % 5 picks the frame. Steps 0, 5 and 10 show speedtest1, and step 7 shows
            // speedtest3.
            if (activity.stepIndex % 5 == 0) {
                activity.speedTestLogo.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.speedtest1));
            } else if (activity.stepIndex % 5 == 1) {
                activity.speedTestLogo.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.speedtest2));
            } else if (activity.stepIndex % 5 == 2) {
                activity.speedTestLogo.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.speedtest3));
            } else if (activity.stepIndex % 5 == 3) {
                activity.speedTestLogo.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.speedtest4));
            } else if (activity.stepIndex % 5 == 4) {
                activity.speedTestLogo.setImageDrawable(
                        activity.getResources().getDrawable(R.drawable.speedtest5));
            }
            // The counter advances only while both handler and logo exist, so the animation picks
            // up from the same step.
            activity.stepIndex++;
        }

        // In order to issue the animation, we issue a delayed event here.
        activity.handler.postDelayed(activity.refreshTask, AnalysisFragmentActivity.pollDelayMs);
    }

}
