/*
 * Consumes a pending dynamic link and, only while the EULA is unaccepted, reads userId, apiKey and
 * username from its query string. The credentials are applied only when both ids parse as UUIDs
 * and the username is present; analytics then starts and the intercept slide is shown.
 */
package com.garnolix.networkanalyzer;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.UUID;

class DeepLinkListener implements OnSuccessListener<PendingDynamicLinkData> {

	final MainActivity activity;

	DeepLinkListener(MainActivity activity) {
		this.activity = activity;
	}

	// Reads the user id, api key and username from the link and stores them
	@Override
	public void onSuccess(PendingDynamicLinkData data) {
		if (!activity.hasAcceptedEula && data != null) {
			Uri deepLinkUri = null;
			try {
				// Any failure leaves the Uri null; the getQueryParameter calls then throw a
				// NullPointerException, which the catch below treats as a bad link.
				deepLinkUri = data.getLink();
			} catch (Exception e) {
			}
			String rtUserId = null;
			String rtApiKey = null;
			String rtUsername = null;
			try {
				rtUserId = deepLinkUri.getQueryParameter("userId");
				rtApiKey = deepLinkUri.getQueryParameter("apiKey");
				rtUsername = deepLinkUri.getQueryParameter("username");
			} catch(UnsupportedOperationException | NullPointerException e) {
				Log.e("MainActivity", "Bad Link");
			}
			UUID uuidUserId = null;
			try {
				// UUID.fromString throws on null or malformed text, and the empty catch leaves the
				// value null, so the check below drops the link.
				uuidUserId = UUID.fromString(rtUserId);
			} catch(Exception e) {
			}
			UUID uuidApiKey = null;
			try {
				uuidApiKey = UUID.fromString(rtApiKey);
			} catch(Exception e) {
			}
			if (uuidUserId != null && uuidApiKey != null && rtUsername != null) {
				try {
					// The api key is stored as its original string; the parsed UUID only validates
					// it.
					activity.garnoLixApiKey = rtApiKey;
					activity.settings.setApiKey(rtApiKey);
					activity.analytics.setCredentials(rtApiKey, uuidUserId);
					activity.settings.setUsername(rtUsername);
					activity.settings.setClientId(uuidUserId);
					activity.garnoLixUsername = rtUsername;
					activity.updateSlides(activity.garnoLixUsername);
					activity.analytics.start();
				} catch (Exception e) {
					Log.e("MainActivity", e.toString());
					// A failure here skips showing the intercept slide, but the assignments
					// already made in this block stay applied.
					return;
				}
				try {
					activity.interceptSlide.show();
				} catch (Exception e) {
				}
			}
		}
	}

}
