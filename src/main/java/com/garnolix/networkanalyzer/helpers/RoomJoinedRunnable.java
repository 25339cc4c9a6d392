package com.garnolix.networkanalyzer.helpers;

/**
 * Main-thread relay of the room join to the controller listener.
 */
class RoomJoinedRunnable implements Runnable {
    final ControllerEventListener owner;

    RoomJoinedRunnable(ControllerEventListener controllerEventListener) {
        this.owner = controllerEventListener;
    }

    @Override
    public void run() {
        owner.controller.listener.onRoomJoined();
        owner.controller.listener.onConnectionChanged(true);
    }
}
