package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;

/**
 *
 * Runnable that opens the {@link OpenUrlActivity} for a URL sent by remote control.
 *
 */
class OpenUrlActivityRunnable implements Runnable {

	final MainActivity activity;

	final String url;

	OpenUrlActivityRunnable(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	// Start the activity that opens the URL
	@Override
	public void run() {
		// Set first so the pause caused by the new activity is ignored.
		activity.suppressPause = true;
		Intent openUrlIntent = new Intent(activity, OpenUrlActivity.class);
		openUrlIntent.putExtra("REMOTE_CONTROL_OPEN_URL", url);
		activity.startActivity(openUrlIntent);
		// Only the OPEN_URL action reaches the receiver from this registration.
		IntentFilter filter = new IntentFilter("OPEN_URL");
		// Each run registers the receiver again; ScreenOpenedReceiver unregisters itself after its
		// first OPEN_URL.
		activity.registerReceiver(activity.screenOpenedReceiver, filter);
	}

}
