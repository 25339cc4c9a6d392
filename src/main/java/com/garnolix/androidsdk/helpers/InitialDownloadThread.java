/*
 * Worker thread that starts a server's first download segment with no carrier, unlike
 * RampedDownloadThread, whose segment starts at its carrier's time.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.BackgroundTask;

/**
 * One of the initial download threads of a server.
 */
class InitialDownloadThread extends BackgroundTask {
    final SpeedTester tester;
    final SpeedTester.Server server;

    InitialDownloadThread(SpeedTester tester, SpeedTester.Server server) {
        this.tester = tester;
        this.server = server;
    }

    @Override
    public void run() {
        tester.startDownloadSegment(server, null);
    }
}
