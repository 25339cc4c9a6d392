/*
 * Stores the time since startTime as the ping of the server at position, then wakes the thread
 * waiting on the request queue's monitor; the error listener wakes it without a ping.
 */
package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;

import java.util.List;

/**
 * Records the HTTP ping of one server and lets the pinging thread go on.
 */
class TimedResponseListener implements Response.Listener<String> {
    final SpeedTester tester;
    final List<SpeedTester.Server> servers;
    final int position;
    final long startTime;

    TimedResponseListener(SpeedTester tester, List<SpeedTester.Server> servers, int position, long startTime) {
        this.tester = tester;
        this.servers = servers;
        this.position = position;
        this.startTime = startTime;
    }

    @Override
    public void onResponse(String response) {
        // A response at 1085 ms for a startTime of 1000 stores a ping of 85.
        servers.get(position).setPing(System.currentTimeMillis() - startTime);
        synchronized (tester.requestQueue) {
            tester.requestQueue.notify();
        }
    }
}
