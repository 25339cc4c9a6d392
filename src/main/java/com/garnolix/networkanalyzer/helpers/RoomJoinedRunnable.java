package com.garnolix.networkanalyzer.helpers;

/**
 * Main-thread relay of the room join to the controller listener.
 */
class RoomJoinedRunnable implements Runnable {
    final RoomEventListener owner;

    RoomJoinedRunnable(RoomEventListener roomEventListener) {
        this.owner = roomEventListener;
    }

    @Override
    public void run() {
        owner.controller.listener.onRoomJoined();
        // Called after onRoomJoined, so the listener knows about the room before it sees
        // connected.
        owner.controller.listener.onConnectionChanged(true);
    }
}
