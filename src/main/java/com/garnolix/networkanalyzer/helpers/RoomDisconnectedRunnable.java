/*
 * Reports the connection as lost to the controller's listener, then asks it to refresh camera
 * mode, via its RoomEventListener's controller.
 */
package com.garnolix.networkanalyzer.helpers;

class RoomDisconnectedRunnable implements Runnable {
    final RoomEventListener owner;

    RoomDisconnectedRunnable(RoomEventListener roomEventListener) {
        this.owner = roomEventListener;
    }

    @Override
    public void run() {
        owner.controller.listener.onConnectionChanged(false);
        owner.controller.listener.onCameraModeChanged();
    }
}
