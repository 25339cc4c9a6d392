/*
 * Applies LiveViewController events to LiveViewActiveActivity's views and analytics. Connection
 * callbacks switch between the connecting, connected and room-joined wrappers and cancel the
 * connect timeout. Photo callbacks show or hide the image overlay and load the photo, and a
 * disconnect finishes the screen. It reaches into the activity's package-visible fields directly,
 * so those views must already be set by onCreate.
 */
package com.garnolix.networkanalyzer.liveview;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.helpers.LiveViewController;

class LiveViewActiveCallbacks implements LiveViewController.LiveViewListener {
    final LiveViewActiveActivity activity;

    LiveViewActiveCallbacks(LiveViewActiveActivity liveViewActiveActivity) {
        this.activity = liveViewActiveActivity;
    }

    @Override
    public void onPhotoClosed() {
        // Cancel is enabled again here after onPhotoOpened disabled it.
        activity.analytics.trackState("initiated-live-view");
        activity.imageViewWrapper.setVisibility(View.GONE);
        activity.cancelWrapper.setEnabled(true);
    }

    @Override
    public void onPhotoOpened(String url) {
        activity.imageViewWrapper.setVisibility(View.VISIBLE);
        // Clearing the old bitmap first keeps the previous photo from showing while the new one
        // downloads.
        activity.imageView.setImageBitmap(null);
        activity.cancelWrapper.setEnabled(false);
        activity.new ImageLoadTask(activity.imageView).execute(url);
        activity.analytics.trackStateWithValue("live-view-photo", url);
        // Stored so onResume can track the same photo again.
        activity.photoUrl = url;
    }

    @Override
    public void onConnectionChanged(boolean connected) {
        // Posted to the main looper, so the runnable runs on the main thread whatever thread calls
        // this.
        new Handler(activity.getMainLooper()).post(new ConnectionChangedRunnable(this, connected));
    }

    @Override
    public void onCameraModeChanged() {
        if (activity.controller.isUsingRearCamera()) {
            // With the rear camera active, the selfie button appears only when a front camera
            // exists.
            activity.selfieButton.setVisibility(activity.controller.hasFrontCamera() ? View.VISIBLE : View.GONE);
            activity.rearCameraButton.setVisibility(View.GONE);
        } else {
            activity.selfieButton.setVisibility(View.GONE);
            activity.rearCameraButton.setVisibility(View.VISIBLE);
        }
        activity.selfieButton.setEnabled(true);
        activity.rearCameraButton.setEnabled(true);
    }


    @Override
    public void onRoomJoined() {
        activity.connectingWrapper.setVisibility(View.GONE);
        activity.connectedWrapper.setVisibility(View.GONE);
        activity.roomJoinedWrapper.setVisibility(View.VISIBLE);
        activity.timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConnected() {
        // Skipped entirely while suppressConnection(true) is in effect, so the connect timeout
        // also stays pending.
        if (activity.ignoreConnection) {
            return;
        }
        activity.wasConnected = true;
        activity.analytics.trackState("initiated-live-view");
        activity.connectingWrapper.setVisibility(View.GONE);
        activity.connectedWrapper.setVisibility(View.VISIBLE);
        activity.roomJoinedWrapper.setVisibility(View.GONE);
        activity.timeoutHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDisconnected() {
        activity.wasConnected = false;
        activity.finish();
        // Once onDestroy has run, the terminate broadcast is skipped.
        if (!activity.destroyed) {
            activity.sendBroadcast(new Intent("SELECTED_LIVE_VIEW_TERMINATE"));
        }
    }

    @Override
    public void onSnapshotTaken() {
        Animation snapshotTakenAnimation = AnimationUtils.loadAnimation(activity, R.anim.snapshot_taken_animation);
        // The overlay is made visible before the animation starts, so the animation can be seen.
        snapshotTakenAnimation.setAnimationListener(new SnapshotAnimationListener(this));
        activity.snapshotTakenOverlay.setVisibility(View.VISIBLE);
        activity.snapshotTakenOverlay.startAnimation(snapshotTakenAnimation);

        Toast.makeText(activity,
                activity.localizer.getString("liveViewSnapshotTakenLabel", R.string.live_view_snapshot_taken_text),
                Toast.LENGTH_SHORT).show();
    }
}
