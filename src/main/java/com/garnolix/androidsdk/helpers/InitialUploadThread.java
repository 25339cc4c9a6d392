/*
 * Worker thread that starts a server's first upload segment with 100000 and no carrier, unlike
 * RampedUploadThread, which passes the same value with a carrier.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.BackgroundTask;

/**
 * One of the initial upload threads of a server.
 */
class InitialUploadThread extends BackgroundTask {
    final SpeedTester tester;
    final SpeedTester.Server server;

    InitialUploadThread(SpeedTester tester, SpeedTester.Server server) {
        this.tester = tester;
        this.server = server;
    }

    @Override
    public void run() {
        tester.startUploadSegment(server, 100000, null);
    }
}
