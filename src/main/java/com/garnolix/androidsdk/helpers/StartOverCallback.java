package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.BackgroundTask;

/**
 * One of the initial upload threads of a server.
 */
class StartOverCallback extends BackgroundTask {
    final SpeedTester tester;
    final SpeedTester.Server server;

    StartOverCallback(SpeedTester tester, SpeedTester.Server server) {
        this.tester = tester;
        this.server = server;
    }

    @Override
    public void run() {
        tester.startUploadSegment(server, 100000, null);
    }
}
