package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.IntentFilter;

/**
 *
 * Runnable that starts the modem check when Wi-Fi is connected.
 *
 */
class WifiCheckRunnable implements Runnable {

	final MainActivity activity;

	WifiCheckRunnable(MainActivity activity) {
		this.activity = activity;
	}

	// Without Wi-Fi, show the no-Wi-Fi dialog unless it is already showing. Otherwise open the
	// modem check activity and listen for its broadcast.
	@Override
	public void run() {
		int index = activity.indexOfSlide(activity.interceptSlide);
		// Does nothing unless the intercept slide is in the pager.
		if (index < 0) {
			return;
		}
		if (!activity.analytics.isWifiConnected()) {
			// A dialog that is already showing and not being removed is not shown a second time.
			if (activity.noWifiDialog != null &&
					activity.noWifiDialog.getDialog() != null &&
					activity.noWifiDialog.getDialog().isShowing() &&
					!activity.noWifiDialog.isRemoving()) {
				((MainApplication) activity.getApplication()).setInForeground(false);
				return;
			}
			// The intercept slide stays hidden until Wi-Fi is present.
			activity.interceptSlide.hide();
			activity.analytics.logEvent("no-wifi-analysis");
			activity.noWifiDialog.show(activity.getSupportFragmentManager(), "Dialog03NoWifi");
			((MainApplication) activity.getApplication()).setInForeground(false);
			return;
		}
		// Set before startActivity so the pause it causes is ignored.
		activity.suppressPause = true;
		activity.interceptSlide.show();
		Intent modemCheckIntent = new Intent(activity, ModemCheckActivity.class);
		modemCheckIntent.putExtra("REQUEST_FROM_AGENT", true);
		activity.startActivity(modemCheckIntent);
		((MainApplication) activity.getApplication()).setInForeground(false);
		IntentFilter filter = new IntentFilter("OPENING_PROXY_ACTIVITY");
		// Registered after the activity starts, so a broadcast sent before this point is missed.
		activity.registerReceiver(activity.screenOpenedReceiver, filter);
	}

}
