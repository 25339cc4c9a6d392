package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.BackgroundTask;

/**
 * An upload thread added while ramping; its first segment starts at the carrier's time.
 */
class RampedUploadThread extends BackgroundTask {
    final SpeedTester tester;
    final SpeedTester.Server server;
    final SpeedTester.UploadTask carrier;

    RampedUploadThread(SpeedTester tester, SpeedTester.Server server, SpeedTester.UploadTask carrier) {
        this.tester = tester;
        this.server = server;
        this.carrier = carrier;
    }

    @Override
    public void run() {
        // Same payload size, 100000, as an initial upload thread; only the carrier, and so the
        // start time, differs.
        tester.startUploadSegment(server, 100000, carrier);
    }
}
