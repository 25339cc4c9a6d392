package com.garnolix.networkanalyzer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Waits for work that the SDK does on its own threads and hands back on the main thread.
 */
final class TestSupport {

    /**
     * Never instantiated; the class holds only static helpers.
     */
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 passes with a 10 ms sleep each, about five seconds of wall time. idle() runs only
        // tasks already due and does not move the looper clock.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        // The final check makes a timeout fail with a message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
