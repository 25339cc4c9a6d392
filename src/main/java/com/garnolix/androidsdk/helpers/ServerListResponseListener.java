package com.garnolix.androidsdk.helpers;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server list (a JSON array of objects with "host" and "name") and lets the waiting
 * test thread go on; an unreadable list leaves the servers unset, so the test retries.
 */
class ServerListResponseListener implements Response.Listener<String> {
    final SpeedTester tester;

    ServerListResponseListener(SpeedTester tester) {
        this.tester = tester;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONArray array = new JSONArray(response);
            List<SpeedTester.Server> servers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject and getString throw on a non-object entry or a missing host, which
                // discards the whole list, not just that entry.
                JSONObject object = array.getJSONObject(i);
                SpeedTester.Server server = new SpeedTester.Server();
                server.host = object.getString("host");
                // name is optional; optString gives "" when it is absent.
                server.name = object.optString("name");
                servers.add(server);
            }
            // Assigned only after every entry has parsed, so a partial list is never set.
            tester.servers = servers;
        } catch (JSONException e) {
            Logger.log("SpeedTester", "Unreadable server list: " + e);
        } finally {
            // In finally, so the waiting thread is woken whether or not the list could be read.
            synchronized (tester.requestQueue) {
                tester.requestQueue.notify();
            }
        }
    }
}
