package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.BackgroundTask;

/**
 * A download thread added while ramping; its first segment starts at the carrier's time.
 */
class RampedDownloadThread extends BackgroundTask {
    final SpeedTester tester;
    final SpeedTester.Server server;
    final SpeedTester.DownloadTask carrier;

    RampedDownloadThread(SpeedTester tester, SpeedTester.Server server, SpeedTester.DownloadTask carrier) {
        this.tester = tester;
        this.server = server;
        this.carrier = carrier;
    }

    @Override
    public void run() {
        // Unlike an initial thread's null, the carrier gives this thread's first segment the
        // carrier's start time.
        tester.startDownloadSegment(server, carrier);
    }
}
