package com.garnolix.androidsdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.text.format.Formatter;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The proxy channel ("proxy", messages in the README) that relays the agent's requests to the
 * router, the gateway of the Wi-Fi connection.
 */
class ProxyClient implements Channel.Listener {

    private static final String TAG = "ProxyClient";

    final GarnoLixApi api;
    private final Channel channel;
    private GarnoLixProxyHandler handler;

    ProxyClient(GarnoLixApi api) {
        this.api = api;
        channel = new Channel(api, "proxy", this);
    }

    void setHandler(GarnoLixProxyHandler handler) {
        this.handler = handler;
    }

    void connect() {
        // Already connected or connecting: no onConnecting is reported.
        if (channel.isConnected()) {
            return;
        }
        handler.onConnecting();
        PowerManager power = (PowerManager) api.context.getSystemService(Context.POWER_SERVICE);
        // Shares the analysis's battery-saver setting. This is a warning only, and the connect
        // goes on.
        if (api.analysis.checkForBatterySaver && power.isPowerSaveMode()) {
            handler.onWarningBatterySaverOn();
        }
        channel.connect();
    }

    void disconnect() {
        channel.close();
    }

    @Override
    public void onOpen() {
        handler.onConnected();
    }

    @Override
    public void onClosed(boolean opened) {
        if (opened) {
            handler.onDisconnected();
        } else {
            handler.onConnectFailed();
        }
    }

    @Override
    public void onMessage(JSONObject message) {
        try {
            Request.Builder request = new Request.Builder()
                    .url("http://" + gatewayAddress() + ":" + message.optInt("port", 80) + message.getString("path"));
            JSONObject headers = message.getJSONObject("headers");
            for (Iterator<String> names = headers.keys(); names.hasNext(); ) {
                String name = names.next();
                request.header(name, headers.getString(name));
            }
            // A missing body reads as null, so the request is sent without one.
            String body = message.optString("body", null);
            request.method(message.getString("method"), body == null ? null : RequestBody.create(null, body));
            // Answered asynchronously on OkHttp's threads. The id pairs the answer with the
            // agent's request.
            api.httpClient.newCall(request.build()).enqueue(new Relay(message.getString("id")));
        } catch (JSONException e) {
            Logger.log(TAG, "Bad request: " + message);
        }
    }

    private String gatewayAddress() {
        WifiManager wifi = (WifiManager) api.context.getSystemService(Context.WIFI_SERVICE);
        // Read for each request, so it follows the current DHCP lease.
        return Formatter.formatIpAddress(wifi.getDhcpInfo().gateway);
    }

    /** Sends the router's answer to one request back on the channel. */
    private class Relay implements Callback {
        private final String id;

        Relay(String id) {
            this.id = id;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            try {
                // A failed request is answered with its id and the error text instead of a status.
                channel.send(new JSONObject().put("id", id).put("error", e.toString()));
            } catch (JSONException failure) {
                Logger.log(TAG, "Answer not sent: " + failure);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                JSONObject headers = new JSONObject();
                for (String name : response.headers().names()) {
                    // header(name) gives only the last value of a repeated header.
                    headers.put(name, response.header(name));
                }
                channel.send(new JSONObject().put("id", id).put("status", response.code())
                        .put("headers", headers).put("body", response.body().string()));
            } catch (JSONException e) {
                Logger.log(TAG, "Answer not sent: " + e);
            }
        }
    }
}
