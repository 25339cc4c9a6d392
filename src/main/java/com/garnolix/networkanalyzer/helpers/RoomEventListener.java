/*
 * Turns room callbacks into controller changes. State is touched only under the controller's lock,
 * and listener notifications are posted to the main looper after the lock is released.
 */
package com.garnolix.networkanalyzer.helpers;

import android.os.Handler;

import com.twilio.video.Room;
import com.twilio.video.TwilioException;

/**
 * Room events: publishes the camera track once joined; UI effects are posted to the main looper.
 */
class RoomEventListener implements Room.Listener {
    final LiveViewController controller;

    RoomEventListener(LiveViewController liveViewController) {
        this.controller = liveViewController;
    }

    @Override
    public void onConnected(Room room) {
        synchronized (controller) {
            if (controller.localVideoTrack != null) {
                // Publishes a track that startCall has already made; a track made after the join
                // is published by startCall itself.
                room.getLocalParticipant().publishTrack(controller.localVideoTrack);
            }
        }
        new Handler(controller.context.getMainLooper()).post(new RoomJoinedRunnable(this));
    }

    @Override
    public void onDisconnected(Room room, TwilioException e) {
        synchronized (controller) {
            // Clears the field only while it still points at this room, so a newer room assigned
            // in the meantime is kept.
            if (controller.room == room) {
                controller.room = null;
            }
        }
        new Handler(controller.context.getMainLooper()).post(new RoomDisconnectedRunnable(this));
    }
}
