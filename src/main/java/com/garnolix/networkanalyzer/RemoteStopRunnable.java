package com.garnolix.networkanalyzer;

/**
 * After a remote stop, closes whatever screen the agent opened so MainActivity is on top again.
 */
class RemoteStopRunnable implements Runnable {

    final RemoteControlHandler handler;

    RemoteStopRunnable(RemoteControlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // Called only for its side effect of closing the activities above; the returned activity
        // is ignored.
        handler.findMainActivity();
    }
}
