package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;

/**
 *
 * Runnable that opens the {@link ViewPhotoActivity} for an image URL sent by remote control.
 *
 */
class OpenImageRunnable implements Runnable {

	final MainActivity activity;

	final String url;

	OpenImageRunnable(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	// Start the image view activity
	@Override
	public void run() {
		// Set before startActivity so the pause that follows is ignored.
		activity.suppressPause = true;
		Intent viewPhotoIntent = new Intent(activity, ViewPhotoActivity.class);
		viewPhotoIntent.putExtra("REMOTE_CONTROL_IMAGE_URL", url);
		activity.startActivity(viewPhotoIntent);
		IntentFilter filter = new IntentFilter("REMOTE_CONTROL_LOAD_IMAGE");
		// Registers the same receiver each time this runs.
		activity.registerReceiver(activity.screenOpenedReceiver, filter);
	}

}
