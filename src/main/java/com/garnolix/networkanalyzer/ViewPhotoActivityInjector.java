/*
 * Each static method assigns one dependency (Analytics, ConfigStore or SessionStore) to a
 * ViewPhotoActivity instance, overwriting any earlier value; none returns anything or checks for
 * null.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.MembersInjector;

// Sets the injected fields of ViewPhotoActivity
public final class ViewPhotoActivityInjector implements MembersInjector<ViewPhotoActivity> {

	public static void injectAnalytics(ViewPhotoActivity instance, Analytics analytics) {
		instance.analytics = analytics;
	}

	/**
	 * The ConfigStore lands in the field featureFlags.
	 */
	public static void injectFeatureFlags(ViewPhotoActivity instance, ConfigStore featureFlags) {
		instance.featureFlags = featureFlags;
	}

	public static void injectSession(ViewPhotoActivity instance, SessionStore session) {
		instance.session = session;
	}

}
