package com.garnolix.networkanalyzer;

import android.view.WindowManager;

/**
 *
 * Runnable that moves the pager to the analysis intro slide.
 *
 */
class StartScanRunnable implements Runnable {

	final MainActivity activity;

	StartScanRunnable(MainActivity activity) {
		this.activity = activity;
	}

	// Jump to the analysis intro slide if it exists and remote control is connected
	@Override
	public void run() {
		// A negative index means the slide is not in the pager.
		int index = activity.indexOfSlide(activity.analysisIntroSlide);
		// Needs both the slide to be present and a connected remote control.
		if (index >= 0 &&
				((MainApplication) activity.getApplication()).remoteControlConnected) {
			// Back from the intro slide returns to the intercept slide only while that is in the list.
			activity.analysisIntroSlide.setHasPreviousSlide(activity.getSlides().indexOf(activity.interceptSlide) > -1);
			activity.analysisIntroSlide.show();
			// Kept on for the analysis; this runnable never clears the flag.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// false jumps without the page animation.
			activity.pager.setCurrentItem(index, false);
			// Runs only after the pager has moved to the intro slide.
			activity.restartSession();
		}
	}

}
