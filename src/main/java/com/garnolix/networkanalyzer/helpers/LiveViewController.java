/*
 * Holds the state of one live-view session, which the SDK event handler, the room listener and the
 * activity lifecycle all share. Every change happens under this controller's monitor. start()
 * registers the event handler and connects the client. startCall() builds the camera track;
 * RoomEventListener publishes it once the room is joined, or startCall publishes it at once if the
 * room is already joined. activityPaused and openPhotoUrl both keep the video paused. destroy()
 * disconnects the room, then the client, then releases the track.
 */
package com.garnolix.networkanalyzer.helpers;

import android.content.Context;
import android.hardware.Camera;

import com.garnolix.androidsdk.GarnoLixApi;
import com.twilio.video.CameraCapturer;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.Room;
import com.twilio.video.VideoView;

/**
 * Runs a live-view session: the SDK's live-view client gets a room token, the room is joined and
 * the camera track is published to it. Pause, resume and destroy are safe before start().
 */
public class LiveViewController {
    final Context context;
    final VideoView videoView;
    final GarnoLixApi api;
    final LiveViewListener listener;
    /**
     * Both listeners keep this controller and lock on it, which is why the state-changing methods
     * are synchronized.
     */
    final LiveViewEventHandler eventHandler = new LiveViewEventHandler(this);
    final Room.Listener roomListener = new RoomEventListener(this);
    Room room;
    CameraCapturer capturer;
    LocalVideoTrack localVideoTrack;
    String openPhotoUrl;
    /**
     * Lets destroy() disconnect the live-view client only when start() has connected it.
     */
    boolean started;
    /**
     * Checked by RetryConnectRunnable so that no reconnect happens after teardown.
     */
    boolean destroyed;
    boolean tokenReceived;
    boolean videoPaused;
    boolean activityPaused;
    boolean flashOn;
    boolean frontCamera;

    public LiveViewController(Context context, VideoView videoView, GarnoLixApi api, LiveViewListener listener) {
        this.context = context;
        this.videoView = videoView;
        this.api = api;
        this.listener = listener;
    }

    public synchronized void start() {
        started = true;
        api.setLiveViewHandler(eventHandler);
        api.connectLiveViewClient();
    }

    /** Starts the camera track with its preview; published now if the room is already joined. */
    public synchronized void startCall() {
        capturer = new CameraCapturer(context, frontCamera
                ? CameraCapturer.CameraSource.FRONT_CAMERA : CameraCapturer.CameraSource.BACK_CAMERA);
        // The track starts disabled if the video was paused before the call began, for example
        // while the activity was paused.
        localVideoTrack = LocalVideoTrack.create(context, !videoPaused, capturer);
        localVideoTrack.addRenderer(videoView);
        // If the room is not joined yet, RoomEventListener.onConnected publishes the track later.
        if (room != null && room.getLocalParticipant() != null) {
            room.getLocalParticipant().publishTrack(localVideoTrack);
        }
    }

    public synchronized void pause() {
        activityPaused = true;
        pauseVideo();
    }

    public synchronized void resume() {
        activityPaused = false;
        resumeVideo();
    }

    public synchronized void destroy() {
        destroyed = true;
        // Each step is guarded by a null check or a flag, so destroy can run before start() or
        // startCall().
        if (room != null) {
            room.disconnect();
        }
        if (started) {
            api.disconnectLiveViewClient();
        }
        if (localVideoTrack != null) {
            localVideoTrack.removeRenderer(videoView);
            localVideoTrack.release();
        }
    }

    public void closePhoto() {
        eventHandler.onClosePhoto();
    }

    public boolean hasFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Checks the cameras in order and returns true at the first front-facing one; a device
        // with no cameras gives false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public boolean isUsingRearCamera() {
        return !frontCamera;
    }

    /** Called on the main thread; the listener re-enables the camera buttons. */
    public synchronized void switchCamera() {
        // Flipped even when there is no capturer, so a later startCall opens the chosen side.
        frontCamera = !frontCamera;
        if (capturer != null) {
            capturer.switchCamera();
        }
        listener.onCameraModeChanged();
    }

    public synchronized void setFlashEnabled(boolean enabled) {
        // flashOn is remembered for toggleFlash; the parameter update reaches only a capturer that
        // exists now.
        flashOn = enabled;
        if (capturer != null) {
            capturer.updateCameraParameters(new FlashParameterUpdater(enabled));
        }
    }

    synchronized void toggleFlash() {
        setFlashEnabled(!flashOn);
    }

    synchronized void pauseVideo() {
        videoPaused = true;
        if (localVideoTrack != null) {
            localVideoTrack.enable(false);
        }
    }

    /** Video stays paused while a photo is open or the screen is paused. */
    synchronized void resumeVideo() {
        // Example: with a photo open, resume() clears activityPaused but the track stays disabled
        // until resumeVideo runs again with no photo open.
        if (openPhotoUrl == null && !activityPaused) {
            videoPaused = false;
            if (localVideoTrack != null) {
                localVideoTrack.enable(true);
            }
        }
    }

    /**
     * Callbacks arrive on the main thread through the relay runnables.
     */
    public interface LiveViewListener {
        void onConnected();

        void onDisconnected();

        void onRoomJoined();

        void onConnectionChanged(boolean connected);

        void onCameraModeChanged();

        void onPhotoOpened(String url);

        void onPhotoClosed();

        void onSnapshotTaken();
    }
}
