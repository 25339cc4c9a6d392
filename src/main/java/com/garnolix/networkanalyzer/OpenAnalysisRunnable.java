package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONObject;

/**
 *
 * Runnable that opens the {@link AnalysisFragmentActivity} with an analysis config sent by
 * remote control.
 *
 */
class OpenAnalysisRunnable implements Runnable {

	final MainActivity activity;

	final JSONObject analysisConfig;

	OpenAnalysisRunnable(MainActivity activity, JSONObject analysisConfig) {
		this.activity = activity;
		this.analysisConfig = analysisConfig;
	}

	// Start the analysis activity
	@Override
	public void run() {
		// Set first so leaving for the analysis screen does not count as a normal pause.
		activity.suppressPause = true;
		Intent analysisIntent = new Intent(activity, AnalysisFragmentActivity.class);
		// The config is passed as JSON text, because intent extras here carry a String.
		analysisIntent.putExtra("REMOTE_CONTROL_ANALYSIS_CONFIG", analysisConfig.toString());
		activity.startActivity(analysisIntent);
		IntentFilter filter = new IntentFilter("START_ANALYSIS_FRAGMENT");
		activity.registerReceiver(activity.screenOpenedReceiver, filter);
	}

}
