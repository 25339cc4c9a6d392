/*
 * Shows the live-view intro screen and lets the user into LiveViewActiveActivity only after a
 * permission result. Once the permission reported under request code 12 is granted,
 * launchActiveActivity starts the active screen and finishes this one. permissionRequested marks a
 * pending request and decides whether pause and permission states are tracked. Back and resume
 * broadcast termination or selection intents, and an intent extra can press the next button on
 * launch.
 */
package com.garnolix.networkanalyzer.liveview;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.SessionStore;
import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import java.util.UUID;

public class LiveViewIntroActivity extends BaseActivity {
    SessionStore session;
    boolean permissionRequested = false;
    Analytics analytics;
    UserHeaderBinder headerBinder;

    final void launchActiveActivity() {
        Intent intent = new Intent(this, LiveViewActiveActivity.class);
        startActivity(intent);
        // Finishing removes the intro from the back stack, so back from the active screen does not
        // return here.
        finish();
    }


    public void trackPause() {
        // Only tracks while a permission request is pending.
        if (permissionRequested)  {
            analytics.trackState("pause");
        }
    }

    public void trackCameraPermission()  {
        if (permissionRequested)  {
            analytics.trackState("live-video-camera-permission");
        }
    }

    @Override
    public void onBackPressed() {
        sendBroadcast(new Intent("SELECTED_LIVE_VIEW_TERMINATE"));

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);

        // The injection above must run first; analytics starts with the client id when one is
        // stored.
        UUID clientId = session.getClientId();
        if (clientId != null) {
            analytics.start(session.getApiKey(), clientId);
        } else {
            analytics.start(session.getApiKey());
        }
        setContentView(R.layout.activity_live_view_intro);
        // Bound after setContentView, since the header wrapper lookup needs the inflated layout.
        headerBinder.bind(findViewById(R.id.header_username_wrapper));

        View backButton = findViewById(R.id.live_view_intro_back_button);
        backButton.setOnClickListener(new IntroBackClickListener(this));

        View nextButton = findViewById(R.id.live_view_intro_next_button);
        nextButton.setOnClickListener(new NextClickListener(this, nextButton));

        Bundle initialBundle = getIntent().getExtras();
        if (initialBundle != null) {
            // A constant-first equals also handles a missing extra, which getString returns as
            // null.
            if ("start-live-view".equals(initialBundle.getString("remote-live-view"))) {

                if (nextButton != null) {
                    // Simulates a tap, so a launch with this extra follows the same path as
                    // pressing next.
                    nextButton.callOnClick();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // A pause while finishing or during a pending permission request is not tracked.
        if (!isFinishing() && !permissionRequested)  {
            analytics.trackState("pause");
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored.
        if (requestCode == 12) {
            if (permissionRequested)  {
                permissionRequested = false;
            }
            // An empty grantResults, which Android returns when a request is interrupted, counts
            // as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchActiveActivity();
            } else {
                // On Android 6.0 and later, no rationale after a denial means further requests
                // won't show the system prompt, so a dialog is shown instead. On earlier versions,
                // and for other denials, the denial is only tracked.
                if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        !shouldShowRequestPermissionRationale(permissions[0])) {
                    new AlertDialog.Builder(this)
                            .setTitle(R.string.live_view_intro_permissions_title)
                            .setMessage(R.string.live_view_intro_permissions_message)
                            .setPositiveButton(R.string.live_view_intro_permissions_confirm, new PermissionDialogConfirmListener(this))
                            .setNegativeButton(R.string.live_view_intro_permissions_deny, null)
                            .create()
                            .show();
                } else {
                    analytics.trackState("live-video-camera-permission-denied");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.trackState("selected-live-view");
        sendBroadcast(new Intent("SELECTED_LIVE_VIEW"));

        // Cleared on every resume, so a request counts as pending only until the activity comes
        // back.
        if (permissionRequested) {
            permissionRequested = false;
        }
    }
}
