package com.garnolix.androidsdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;

import okhttp3.HttpUrl;

/**
 * The health check: the Wi-Fi link, the gateway, the internet and the service, then POST
 * healthcheck (see the README). Progress (0 to 1) and status codes reach the app on the main
 * thread: 2 when it cannot start (no Wi-Fi), 1 while the results are submitted, then 0 when the
 * service stored them or 4 when it did not; then the app calls retrySubmission (0 or 4 again).
 */
class HealthCheck {

    private static final String TAG = "HealthCheck";

    final GarnoLixApi api;
    private String additionalConfig;
    /**
     * The last gathered results, kept so retrySubmission sends them again.
     */
    private JSONObject results;

    HealthCheck(GarnoLixApi api) {
        this.api = api;
    }

    void setAdditionalConfig(String config) {
        additionalConfig = config;
    }

    void start(final GarnoLixCallback<Integer> statusCallback, final GarnoLixCallback<Float> progressCallback) {
        new BackgroundTask() {
            @Override
            public void run() {
                if (!api.isWifiConnected()) {
                    // Without Wi-Fi the app gets status 2 and no progress.
                    deliver(statusCallback, 2);
                    return;
                }
                WifiManager wifiManager = (WifiManager) api.context.getSystemService(Context.WIFI_SERVICE);
                try {
                    JSONObject wifi = Analysis.connection(wifiManager.getConnectionInfo());
                    deliver(progressCallback, 1f / 3);
                    JSONObject gateway = checkGateway(wifiManager);
                    deliver(progressCallback, 2f / 3);
                    JSONObject internet = checkInternet();
                    deliver(progressCallback, 1f);
                    results = new JSONObject().put("clientId", api.sessionId.toString()).put("wifi", wifi)
                            .put("gateway", gateway).put("internet", internet).put("additionalConfig", additionalConfig);
                } catch (JSONException e) {
                    Logger.log(TAG, "Health check failed: " + e);
                    // A JSON failure delivers no status at all.
                    return;
                }
                deliver(statusCallback, 1);
                submit(statusCallback);
            }
        }.start();
    }

    void retrySubmission(final GarnoLixCallback<Integer> statusCallback) {
        new BackgroundTask() {
            @Override
            public void run() {
                submit(statusCallback);
            }
        }.start();
    }

    /** Delivers only the outcome, so a retry leaves the app's saving dialogs as they are. */
    private void submit(GarnoLixCallback<Integer> statusCallback) {
        // Any successful answer, even an empty one, counts as stored (0). Every failure gives 4.
        deliver(statusCallback, api.call("healthcheck", results) != null ? 0 : 4);
    }

    /**
     * The gateway the DHCP lease names, and whether it answers. A gateway of 0 means none is known.
     */
    private JSONObject checkGateway(WifiManager wifiManager) throws JSONException {
        int gateway = wifiManager.getDhcpInfo().gateway;
        JSONObject result = new JSONObject().put("reachable", Analysis.isGatewayReachable(gateway));
        // The address is left out when the lease names no gateway.
        return gateway == 0 ? result : result.put("address", Formatter.formatIpAddress(gateway));
    }

    /**
     * The internet and the service: the service's host name resolves, and the service answers.
     */
    private JSONObject checkInternet() throws JSONException {
        boolean resolved;
        try {
            // Only UnknownHostException counts as not resolved.
            InetAddress.getByName(HttpUrl.parse(api.serviceUrl).host());
            resolved = true;
        } catch (UnknownHostException e) {
            resolved = false;
        }
        // A refused key also makes the service count as not answering, since call returns null for
        // it.
        return new JSONObject().put("dns", resolved).put("service", api.call("config", null) != null);
    }

    private static <T> void deliver(GarnoLixCallback<T> callback, T result) {
        GarnoLixCallback.getHandler().post(new ResultDelivery<>(callback, result));
    }
}
