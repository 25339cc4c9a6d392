/*
 * When an upload segment finishes, hands the server, the finished task and its payload size back
 * to the tester, which goes on from there.
 */
package com.garnolix.androidsdk.helpers;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * Chains the next upload segment when one ends.
 */
class UploadSegmentDoneCallback extends GarnoLixCallback<SpeedTester.UploadTask> {
    final SpeedTester tester;
    final SpeedTester.Server server;
    final SpeedTester.UploadTask task;

    UploadSegmentDoneCallback(SpeedTester tester, SpeedTester.Server server, SpeedTester.UploadTask task) {
        this.tester = tester;
        this.server = server;
        this.task = task;
    }

    @Override
    public void onResponse(SpeedTester.UploadTask result) {
        // Uses the task given at construction, not the result argument.
        tester.onUploadSegmentDone(server, task.payloadSize, task);
    }
}
