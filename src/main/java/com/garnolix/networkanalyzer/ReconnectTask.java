package com.garnolix.networkanalyzer;

import java.util.TimerTask;

/**
 * Connects remote control again after a failure or a dropped connection.
 */
class ReconnectTask extends TimerTask {

    final RemoteControlHandler handler;

    ReconnectTask(RemoteControlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.app.connectRemoteControl();
    }
}
