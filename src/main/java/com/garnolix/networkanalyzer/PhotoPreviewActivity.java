package com.garnolix.networkanalyzer;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitDialog;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

/**
 * Shows the taken or picked photo and sends it; a username is requested first when none is stored.
 */
public class PhotoPreviewActivity extends BaseActivity {

    /**
     * Set by CameraActivity before this screen starts; null when the picked image could not be
     * decoded.
     */
    static Bitmap photo;

    CannotSubmitDialog cannotSubmitDialog;
    Analytics analytics;
    UserHeaderBinder usernameHeader;
    SessionStore session;

    boolean submitted = false;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        setContentView(R.layout.activity_photo_preview);
        usernameHeader.bind(findViewById(R.id.header_username_wrapper));
        ((ImageView) findViewById(R.id.photo_preview_image)).setImageBitmap(photo);
        findViewById(R.id.photo_preview_send_button).setOnClickListener(new PhotoPreviewClickListener(this));
        loadingView = findViewById(R.id.photo_preview_loading_wrapper);
    }

    /**
     * Runs again from PhotoUsernameCallback once the username is stored, so it does not check
     * submitted.
     */
    synchronized void submit() {
        // Set before the username check, so it stays true while the username is requested.
        submitted = true;
        loadingView.setVisibility(View.VISIBLE);
        // The screen stays on for the upload; this class never clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (session.getUsername() == null) {
            analytics.requestUsername(new PhotoUsernameCallback(this));
            return;
        }
        // The static photo is read at send time, so it is whatever was last assigned to it.
        analytics.sendPhoto(photo, new PhotoSendCallback(this));
    }
}
