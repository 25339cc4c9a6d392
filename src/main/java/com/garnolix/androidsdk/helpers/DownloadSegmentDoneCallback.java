package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * Chains the next download segment when one ends.
 */
class DownloadSegmentDoneCallback extends GarnoLixCallback<SpeedTester.DownloadTask> {
    final SpeedTester tester;
    final SpeedTester.Server server;
    final SpeedTester.DownloadTask task;

    DownloadSegmentDoneCallback(SpeedTester tester, SpeedTester.Server server, SpeedTester.DownloadTask task) {
        this.tester = tester;
        this.server = server;
        this.task = task;
    }

    /**
     * The result is ignored. The server and segment this callback was built for are passed on, so
     * the chain continues whatever arrives.
     */
    @Override
    public void onResponse(SpeedTester.DownloadTask result) {
        // The stored task, because a task with a malformed URL reports null.
        tester.onDownloadSegmentDone(server, task);
    }
}
