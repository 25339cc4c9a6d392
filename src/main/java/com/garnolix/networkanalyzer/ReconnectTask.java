package com.garnolix.networkanalyzer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Connects remote control again after a failure or a dropped connection.
 */
class ReconnectTask extends TimerTask {

    final RemoteControlHandler handler;
    final Timer timer;

    ReconnectTask(RemoteControlHandler handler, Timer timer) {
        this.handler = handler;
        this.timer = timer;
    }

    @Override
    public void run() {
        handler.app.connectRemoteControl();
        // A cancelled Timer takes no new tasks, so each later reconnect needs a new Timer.
        timer.cancel();
    }
}
