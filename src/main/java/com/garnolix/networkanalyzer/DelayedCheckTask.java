package com.garnolix.networkanalyzer;

/**
 * After a remote stop, closes whatever screen the agent opened so MainActivity is on top again.
 */
class DelayedCheckTask implements Runnable {

    final RemoteControlHandler handler;

    DelayedCheckTask(RemoteControlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.findMainActivity();
    }
}
