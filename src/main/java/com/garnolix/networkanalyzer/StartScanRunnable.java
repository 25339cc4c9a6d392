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
		int index;
		index = activity.indexOfSlide(activity.analysisIntroSlide);
		// Needs both the slide to be present and a connected remote control.
		if (index >= 0 &&
				((MainApplication) activity.getApplication()).remoteControlConnected) {
			// The intro slide is enabled only while the intercept slide is still in the list.
			activity.analysisIntroSlide.setEnabled(activity.getSlides().indexOf(activity.interceptSlide) > -1);
			activity.analysisIntroSlide.show();
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// false jumps without the page animation.
			activity.pager.setCurrentItem(index, false);
			activity.restartSession();
		}
	}

}
