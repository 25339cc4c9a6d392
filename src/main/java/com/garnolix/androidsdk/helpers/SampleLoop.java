package com.garnolix.androidsdk.helpers;

import android.os.SystemClock;
import android.util.Pair;

import com.garnolix.androidsdk.BackgroundTask;

/**
 * Samples the bytes a download segment has read every 100 ms, on the phase-relative time axis
 * that bytesAt reads, until the segment interrupts it.
 */
class SampleLoop extends BackgroundTask {
    final SpeedTester.DownloadTask task;

    SampleLoop(SpeedTester.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            // Time since the first byte, shifted by startTime: startTime 2000 and 350 ms after the
            // first byte gives a sample at 2350.
            task.samples.add(new Pair<>(task.startTime + (SystemClock.uptimeMillis() - task.firstByteTime), task.bytes));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt during sleep ends the loop at once, without another check of the
                // flag.
                return;
            }
        }
    }
}
