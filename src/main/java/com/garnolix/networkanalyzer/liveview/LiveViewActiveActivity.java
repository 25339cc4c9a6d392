/*
 * Runs the live video screen. onCreate gets the API client and analytics from the injected
 * session, looks up the views, and builds a LiveViewController that drives the remote VideoView
 * and reports back through LiveViewActiveCallbacks. Three wrappers show progress: connecting at
 * start, then connected or room-joined as callbacks arrive, with a 30 second timeout that swaps in
 * a cannot-connect message. Lifecycle methods forward pause, resume and destroy to the controller
 * and keep the screen on while resumed. A nested AsyncTask downloads opened photos off the main
 * thread.
 */
package com.garnolix.networkanalyzer.liveview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.SessionStore;
import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.LiveViewController;
import com.twilio.video.VideoScaleType;
import com.twilio.video.VideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

public class LiveViewActiveActivity extends BaseActivity {
    private GarnoLixApi api;
    SessionStore session;
    ConfigStore localizer;
    LiveViewController controller;
    TextView waitingText;
    TextView connectingText;
    /**
     * Static, so it applies to every instance until changed; when true, onCreate hides the three
     * progress views and never calls controller.start().
     */
    public static boolean skipProgress = false;
    View connectingWrapper;
    View connectedWrapper;
    View roomJoinedWrapper;
    View enableFlashButton;
    View disableFlashButton;
    View selfieButton;
    View rearCameraButton;
    VideoView remoteVideoView;
    View cancelWrapper;
    View imageViewWrapper;
    ImageView imageView;
    ImageView liveDot;
    View imageViewBackButton;
    View snapshotTakenOverlay;
    ImageView pointerImage;
    float pointerX;
    float pointerY;
    float videoHeight;
    float videoWidth;
    float videoTop;
    float videoLeft;
    Analytics analytics;
    /**
     * Set in onDestroy; LiveViewActiveCallbacks checks it to skip the terminate broadcast once the
     * activity is gone.
     */
    boolean destroyed = false;
    /**
     * True from the controller's onConnected callback until onDisconnected; onResume re-tracks
     * state only while it is set.
     */
    boolean wasConnected = false;
    /**
     * URL of the photo opened last, reused by onResume for analytics.
     */
    String photoUrl = null;


    /**
     * The coordinates are stored immediately. The view change goes through runOnUiThread, which
     * runs it at once on the UI thread or queues it from any other thread.
     */
    public void updatePointer(final float x, final float y) {
        pointerX = x;
        pointerY = y;
        runOnUiThread(new PointerUpdateRunnable(this, x, y));
    }

    boolean ignoreConnection = false;
    /**
     * While set, ignoreConnection suppresses onConnected handling.
     */
    public void suppressConnection(boolean suppress) {
        ignoreConnection = suppress;
    }

    public void hidePointer() {
        runOnUiThread(new HidePointerRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // With a photo open, back closes the photo and stays on this screen instead of leaving.
        if (imageViewWrapper.getVisibility() == View.VISIBLE) {
            analytics.trackState("initiated-live-view");
            controller.closePhoto();
        } else {
            // Broadcast before the default back handling finishes the activity.
            sendBroadcast(new Intent("SELECTED_LIVE_VIEW_TERMINATE"));

            super.onBackPressed();
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread constructing the activity, which for
     * an activity is the main thread.
     */
    Handler uiHandler = new Handler();
    Runnable startCallTask = new StartCallRunnable(this);

    /**
     * Passed to the controller in onCreate as its event listener.
     */
    public final LiveViewController.LiveViewListener controllerListener = new LiveViewActiveCallbacks(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before any use of session, localizer or analytics below.
        getComponent().inject(this);
        setContentView(R.layout.activity_live_view_active);

        UUID clientId = session.getClientId();
        // A stored client id goes to both the API client and analytics; without one, both start
        // from the API key alone.
        if (clientId != null) {
            this.api = GarnoLixApi.getInstance(this, session.getApiKey(), clientId);
        } else {
            this.api = GarnoLixApi.getInstance(this, session.getApiKey());
        }
        if (clientId != null) {
            analytics.start(session.getApiKey(), clientId);
        } else {
            analytics.start(session.getApiKey());
        }

        waitingText = findViewById(R.id.live_view_active_waiting_for_agent);
        connectingText = findViewById(R.id.connecting_to_server);
        connectingWrapper = findViewById(R.id.live_view_active_connecting_wrapper);
        connectedWrapper = findViewById(R.id.live_view_active_connected_wrapper);
        roomJoinedWrapper = findViewById(R.id.live_view_room_joined_wrapper);
        connectingWrapper.setVisibility(View.VISIBLE);
        connectedWrapper.setVisibility(View.GONE);
        roomJoinedWrapper.setVisibility(View.GONE);
        // The controller's onConnected or onRoomJoined callback or onDestroy cancels this task;
        // otherwise it replaces the connecting text after 30 s.
        timeoutHandler.postDelayed(connectTimeoutTask, 30000);

        enableFlashButton = findViewById(R.id.camera_enable_flash_button);
        disableFlashButton = findViewById(R.id.camera_disable_flash_button);
        cancelWrapper = findViewById(R.id.cancel_wrapper);
        imageViewWrapper = findViewById(R.id.image_view_wrapper);
        imageView = findViewById(R.id.image_view);
        liveDot = findViewById(R.id.live_dot);
        imageViewBackButton = findViewById(R.id.image_view_back_button);
        snapshotTakenOverlay = findViewById(R.id.snapshot_taken_overlay);
        pointerImage = findViewById(R.id.pointer);
        pointerImage.setVisibility(View.GONE);
        remoteVideoView = findViewById(R.id.video_view);
        // Either ConfigStore flag selects fit, which shows the whole frame; otherwise fill, which
        // crops the frame to cover the view.
        if (localizer.prefersVideoFit() || localizer.requiresVideoFit()) {
            remoteVideoView.setVideoScaleType(VideoScaleType.ASPECT_FIT);
        } else {
            remoteVideoView.setVideoScaleType(VideoScaleType.ASPECT_FILL);
        }
        // Created only after the views are found, since the callbacks it triggers use them.
        controller = new LiveViewController(this, remoteVideoView, api, controllerListener);

        if (!skipProgress) {
            controller.start();
        } else {
            findViewById(R.id.live_view_progress_1).setVisibility(View.GONE);
            findViewById(R.id.live_view_progress_2).setVisibility(View.GONE);
            findViewById(R.id.live_view_progress_3).setVisibility(View.GONE);
        }

        String username = session.getUsername();
        String waitingForAgent = getString(R.string.live_view_active_waiting_for_agent) + " " + username;
        waitingText.setText(waitingForAgent);

        // A zero delay still defers the start task until onCreate has returned and the current
        // message is done.
        uiHandler.postDelayed(startCallTask, 0);
        snapshotTakenOverlay.setOnTouchListener(new SnapshotOverlayTouchListener(this));

        cancelWrapper.setOnClickListener(new CancelClickListener(this));
        enableFlashButton.setOnClickListener(new EnableFlashClickListener(this));
        disableFlashButton.setOnClickListener(new DisableFlashClickListener(this));
        selfieButton = findViewById(R.id.selfie_button);
        rearCameraButton = findViewById(R.id.rear_camera_button);
        selfieButton.setOnClickListener(new SelfieClickListener(this));
        rearCameraButton.setOnClickListener(new RearCameraClickListener(this));
        imageViewBackButton.setOnClickListener(new ImageBackClickListener(this));
        // The selfie button keeps its layout visibility unless a front camera exists.
        if (controller.hasFrontCamera()) {
            selfieButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Field initialisers run at construction, so this handler and its task exist before onCreate
     * posts the timeout.
     */
    Handler timeoutHandler = new Handler();
    public Runnable connectTimeoutTask = new ConnectTimeoutRunnable(this);

    @Override
    protected void onDestroy() {
        controller.destroy();
        // Removing the start task covers a destroy that arrives before it has run.
        uiHandler.removeCallbacks(startCallTask);
        // A null token removes every pending callback on this handler, including the connect
        // timeout.
        timeoutHandler.removeCallbacksAndMessages(null);
        destroyed = true;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        controller.pause();
        // The screen may sleep again while paused; onResume restores the flag.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();

        // A pause caused by finishing is not tracked.
        if (!isFinishing()) {
            analytics.trackState("pause");
        }
    }

    @Override
    protected void onResume() {
        controller.resume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();

        if (wasConnected) {
            // After a connection, resuming sends the current analytics state again: the photo view
            // with its URL if a photo is open, else the live view.
            if (imageViewWrapper.getVisibility() == View.VISIBLE) {
                analytics.trackStateWithValue("live-view-photo", photoUrl);
            } else {
                analytics.trackState("initiated-live-view");
            }
        }
    }

    /**
     * A non-static inner class, so callers create it through an activity instance, as
     * LiveViewActiveCallbacks does.
     */
    class ImageLoadTask extends AsyncTask<String,Void,Bitmap> {
        ImageView imageView;

        public ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Only the first argument is used, as the image URL.
            String imagePath = strings[0];
            Bitmap bitmap = null;
            try {
                URL url = new URL(imagePath);
                InputStream in = url.openStream();
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the main thread; a null bitmap from a failed download clears the image.
            this.imageView.setImageBitmap(bitmap);
        }
    }
}
