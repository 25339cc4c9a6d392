package com.garnolix.androidsdk.helpers;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

import java.util.List;

/**
 * Reports the current download (then upload) speed of the server under test every second,
 * until the test is over.
 */
class ResultReporter implements Runnable {
    final SpeedTester tester;

    ResultReporter(SpeedTester tester) {
        this.tester = tester;
    }

    @Override
    public void run() {
        GarnoLixCallback<Pair<Double, Double>> callback = tester.resultCallback;
        List<SpeedTester.Server> servers = tester.servers;
        // Returns without posting itself again, so a missing callback or empty list ends the
        // reporting.
        if (callback == null || servers.isEmpty()) {
            return;
        }

        SpeedTester.Server server = servers.get(0);
        // Download is measured until downloadFinished, then upload; the other figure is reported
        // as it last stood.
        if (!server.downloadFinished) {
            server.computeDownloadSpeed(false);
        } else {
            server.computeUploadSpeed(false);
        }
        callback.onResponse(new Pair<>(server.downloadMbps, server.uploadMbps));
        tester.handler.postDelayed(this, 1000);
    }
}
