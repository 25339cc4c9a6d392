/*
 * Shows the sent-photo confirmation screen: after injection and layout, it binds the username
 * header and attaches the close listener.
 */
package com.garnolix.networkanalyzer;

import android.os.Bundle;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

/**
 * Confirms that the photo was sent; close returns to the screen below.
 */
public class PhotoSentActivity extends BaseActivity {

    Analytics analytics;
    ConfigStore featureFlags;
    UserHeaderBinder usernameHeader;
    SessionStore session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the helper fields; this must run before bind below, which uses usernameHeader.
        getComponent().inject(this);
        setContentView(R.layout.activity_photo_sent);
        // Binding needs the layout set just above, since the wrapper view is looked up in it.
        usernameHeader.bind(findViewById(R.id.header_username_wrapper));
        findViewById(R.id.photo_sent_close_button).setOnClickListener(new PhotoSentCloseListener(this));
    }
}
