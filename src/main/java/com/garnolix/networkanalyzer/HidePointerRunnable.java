package com.garnolix.networkanalyzer;

import android.view.View;

/**
 *
 * Runnable to hide the pointer on the photo.
 *
 */
class HidePointerRunnable implements Runnable {

	/**
	 * Holds the activity directly, so a posted instance keeps it reachable until it runs.
	 */
	final ViewPhotoActivity activity;

	HidePointerRunnable(ViewPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// GONE rather than INVISIBLE, so the hidden pointer takes no layout space.
		activity.pointer.setVisibility(View.GONE);
	}

}
