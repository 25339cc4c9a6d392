package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed HTTP ping leaves the server unmeasured (sorted last) and lets the pinging thread go on.
 */
class SpeedTestErrorListener implements Response.ErrorListener {
    final SpeedTester tester;

    SpeedTestErrorListener(SpeedTester tester) {
        this.tester = tester;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // notify must hold requestQueue's monitor, the same object the waiting thread waits on.
        synchronized (tester.requestQueue) {
            tester.requestQueue.notify();
        }
    }
}
