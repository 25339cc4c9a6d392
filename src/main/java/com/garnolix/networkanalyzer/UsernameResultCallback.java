/*
 * Follows the same path as the login callback: a non-null username is saved, setup slides are
 * added and the pager advances one page, while null shows the no-internet dialog. Unlike that
 * callback, it dismisses no config dialog and leaves the welcome slide alone.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;

class UsernameResultCallback extends ResultCallback<String> {

	final MainActivity activity;

	UsernameResultCallback(MainActivity activity) {
		this.activity = activity;
	}

	// Either advance to the next slide or show a no-internet dialog
	@Override
	public void onResult(String result) {
		if (result != null) {
			Log.i("MainActivity", "Got a username");
			activity.addSetupSlides();
			activity.settings.setUsername(result);
			activity.garnoLixUsername = result;
			activity.applyUsername(activity.garnoLixUsername);
			try {
				activity.interceptSlide.show();
			} catch (Exception e) {
			}
			try {
				activity.locationSlide.advance();
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			} catch (NullPointerException e) {
			}
			// Moves relative to the current page, so each successful result advances one slide.
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
			activity.logCurrentSlide();
		} else {
			activity.noInternetDialog.show(activity.getSupportFragmentManager(), "Dialog03NoInternet");
		}
	}

}
