/*
 * Handles a login result on MainActivity. A non-null username is saved to settings and the
 * activity, setup slides are added and the pager moves one page forward; a null result means the
 * request failed.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;

// Advances to the next slide once a username arrives; otherwise shows the no-internet dialog.
// The config dialog is dismissed in both cases.
class LoginResultCallback extends ResultCallback<String> {

	final MainActivity activity;

	LoginResultCallback(MainActivity activity) {
		this.activity = activity;
	}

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
			// getCurrentFocus can return null, so the NullPointerException is swallowed; advance
			// shares this try, so if it throws, the keyboard is not hidden either.
			try {
				activity.locationSlide.advance();
				activity.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			} catch (NullPointerException e) {
			}
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
			activity.gettingConfigDialog.dismiss();
			activity.logCurrentSlide();
		} else {
			activity.noInternetDialog.show(activity.getSupportFragmentManager(), "Dialog03NoInternet");
			activity.gettingConfigDialog.dismiss();
			activity.welcomeSlide.hide();
		}
	}

}
