/*
 * Static setters that put injected dependencies into PhotoPreviewActivity's fields. They cover the
 * cannot-submit dialog that PhotoSendCallback and PhotoUsernameCallback show on failure,
 * analytics, the username header binder, and the session store where PhotoUsernameCallback saves
 * the fetched username.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitDialog;

import com.garnolix.networkanalyzer.helpers.MembersInjector;

public final class PhotoPreviewActivityInjector implements MembersInjector<PhotoPreviewActivity> {
  public static void injectCannotSubmitDialog(PhotoPreviewActivity instance, CannotSubmitDialog cannotSubmitDialog) {
    instance.cannotSubmitDialog = cannotSubmitDialog;
  }

  public static void injectAnalytics(PhotoPreviewActivity instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectUsernameHeader(PhotoPreviewActivity instance,
      UserHeaderBinder usernameHeader) {
    instance.usernameHeader = usernameHeader;
  }

  public static void injectSession(PhotoPreviewActivity instance, SessionStore session) {
    instance.session = session;
  }
}
