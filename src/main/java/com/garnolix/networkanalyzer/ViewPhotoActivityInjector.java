package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

// Sets the injected fields of ViewPhotoActivity
public final class ViewPhotoActivityInjector implements MembersInjector<ViewPhotoActivity> {

	/**
	 * Plain field setters with no null checks; each overwrites whatever the activity held.
	 */
	public static void injectAnalytics(ViewPhotoActivity instance, com.garnolix.networkanalyzer.helpers.Analytics analytics) {
		instance.analytics = analytics;
	}

	public static void injectScreenHeader(ViewPhotoActivity instance, com.garnolix.networkanalyzer.helpers.ConfigStore screenHeader) {
		instance.screenHeader = screenHeader;
	}

	public static void injectSession(ViewPhotoActivity instance, SessionStore session) {
		instance.session = session;
	}

}
