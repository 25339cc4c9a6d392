package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed server-list request leaves the servers unset, so the test retries.
 */
class ServerListErrorListener implements Response.ErrorListener {
    final SpeedTester tester;

    ServerListErrorListener(SpeedTester tester) {
        this.tester = tester;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        synchronized (tester.requestQueue) {
            tester.requestQueue.notify();
        }
    }
}
