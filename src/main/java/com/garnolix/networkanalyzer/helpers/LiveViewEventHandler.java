/*
 * Turns live-view SDK callbacks into changes on a LiveViewController. Each handler updates
 * controller fields such as room, tokenReceived and openPhotoUrl, reports state back through the
 * controller's api, and posts a small runnable to the main looper so listener UI work runs on the
 * main thread. A token callback opens the video room with Video.connect, connect failures schedule
 * a retry, and disconnects tear the room down. Opening and closing a photo pause and resume the
 * controller's video around the photo view.
 */
package com.garnolix.networkanalyzer.helpers;

import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.garnolix.androidsdk.GarnoLixLiveViewHandler;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives GarnoLix SDK live-view events; most handlers lock on the controller because they
 * mutate its shared state from SDK threads.
 */
class LiveViewEventHandler implements GarnoLixLiveViewHandler {
    /**
     * Runnables such as SnapshotTakenRunnable reach the controller's listener through this field.
     */
    final LiveViewController controller;

    LiveViewEventHandler(LiveViewController liveViewController) {
        this.controller = liveViewController;
    }

    @Override
    public void onClosePhoto() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onClosePhoto()");

            // The state is sent, openPhotoUrl cleared and video resumed all under the lock, so
            // other locked handlers never see a half-closed photo.
            controller.api.liveViewSendState("live-view-photo-closed");

            Handler handler = new Handler(controller.context.getMainLooper());
            controller.openPhotoUrl = null;
            controller.resumeVideo();
            handler.post(new PhotoClosedRunnable(this));
        }
    }

    @Override
    public void onConnectFailed() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onConnectFailed");
            // Retries 5 s after every failure until the controller is destroyed.
            if (!controller.destroyed) {
                new Handler(controller.context.getMainLooper()).postDelayed(new RetryConnectRunnable(this), 5000);
            }
        }
    }

    @Override
    public void onConnected() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onConnected()");
            controller.api.liveViewInitializeRoom();
            Handler handler = new Handler(controller.context.getMainLooper());
            // A pause requested before the connection completed is applied again once connected.
            if (controller.videoPaused) {
                controller.pauseVideo();
            }
            handler.post(new ConnectedRunnable(this));
        }
    }

    @Override
    public void onDisconnected() {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.disconnected()");
            // room stays null until onTokenReceived has connected, hence the null check before
            // disconnecting.
            controller.tokenReceived = false;
            if (controller.room != null) {
                controller.room.disconnect();
            }
            new Handler(controller.context.getMainLooper()).post(new DisconnectedRunnable(this));
        }
    }

    @Override
    public void onOpenPhoto(String photoUrl) {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onOpenPhoto() " + photoUrl);
            Handler handler = new Handler(controller.context.getMainLooper());
            // The URL is percent-encoded so it stays one field after the colon; for example a/b:c
            // is sent as a%2Fb%3Ac.
            controller.api.liveViewSendState("live-view-photo-opened:" + Uri.encode(photoUrl));
            controller.pauseVideo();
            controller.openPhotoUrl = photoUrl;
            handler.post(new PhotoOpenedRunnable(this, photoUrl));
        }
    }

    @Override
    public void onSnapshotTaken() {
        // Not locked: it only posts to the main thread and reads nothing shared beyond
        // controller.context.
        new Handler(controller.context.getMainLooper()).post(new SnapshotTakenRunnable(this));
    }

    @Override
    public void onToggleFlash() {
        Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onToggleFlash()");
        // Runs on the calling thread without taking the controller lock.
        controller.toggleFlash();
    }

    @Override
    public void onTokenReceived(String roomName, String token) {
        synchronized (controller) {
            Log.d("LiveViewHelper", "GarnoLixLiveViewHandler.onTokenReceived() " + roomName);
            // Set even after destroy; only the room connection is skipped in that case.
            controller.tokenReceived = true;
            if (controller.destroyed) {
                return;
            }
            // An empty track list joins the room without publishing any local video.
            List<LocalVideoTrack> localVideoTracks = new ArrayList<>();
            ConnectOptions connectOptions = new ConnectOptions.Builder(token)
                    .roomName(roomName)
                    .videoTracks(localVideoTracks)
                    .build();
            // The returned Room is kept so onDisconnected can call disconnect on it; room events
            // go to controller.roomListener.
            controller.room = Video.connect(controller.context, connectOptions, controller.roomListener);
        }
    }
}
