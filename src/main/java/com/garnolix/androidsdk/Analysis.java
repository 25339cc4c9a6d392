/*
 * Checks and runs a Wi-Fi analysis in two phases: begin runs on the main thread, and analyse runs
 * on a BackgroundTask. The running flag is set in begin and cleared only inside finish, and both
 * run as main-thread posts, so the flag is never touched off the main thread. Every way analyse
 * ends goes through finish, either directly or inside call. Handler callbacks are always posted to
 * the main thread. For a run that is not stopped, onAnalysisStarted comes first, then progress,
 * then onAnalysisComplete, then onDataPersisted or an error.
 */
package com.garnolix.androidsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.garnolix.androidsdk.helpers.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.HttpUrl;
import okhttp3.Response;

/**
 * The network analysis of the Wi-Fi. On the main thread it checks no other run, Wi-Fi, location
 * (a true answer of the handler stops the run) and the battery saver. Off it, it checks the key,
 * gathers the networks and the connection with progress 0 to 1, and sends them (POST analysis, see
 * the README) until the service stores them. The handler hears everything on the main thread.
 */
class Analysis {

    private static final String TAG = "Analysis";
    /**
     * Milliseconds the isReachable probe of the gateway may block before it counts as unreachable.
     */
    private static final int GATEWAY_TIMEOUT_MS = 2000;
    /**
     * Wait between resends of the results while the service gives no answer.
     */
    private static final int RESEND_PAUSE_MS = 2000;

    final GarnoLixApi api;
    /**
     * When true, begin stops with onWarningBatterySaverOn if power save mode is on;
     * setCheckForBatterySaver lets the app turn this off and run anyway.
     */
    boolean checkForBatterySaver = true;
    /**
     * Stays true from begin until finish's posted runnable, including while results are resent, so
     * any start in between gets onErrorAnalysisAlreadyRunning.
     */
    private boolean running;

    Analysis(GarnoLixApi api) {
        this.api = api;
    }

    /**
     * begin is posted rather than called, so the checks and the running flag are handled on the
     * main thread whichever thread calls start.
     */
    void start(GarnoLixAnalysisHandler handler) {
        post(() -> begin(handler));
    }

    void setCheckForBatterySaver(boolean check) {
        checkForBatterySaver = check;
    }

    private void begin(GarnoLixAnalysisHandler handler) {
        if (running) {
            handler.onErrorAnalysisAlreadyRunning();
            return;
        }
        if (!api.isWifiConnected()) {
            handler.onErrorNoWifi();
            return;
        }
        // A missing permission only stops the run when the handler returns true; with false the
        // analysis goes on without fine location.
        if (api.context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && handler.onMissingLocationPermission()) {
            return;
        }
        LocationManager location = (LocationManager) api.context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as off only when both the GPS and network providers are disabled, and
        // again only a true answer stops the run.
        if (!location.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && !location.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && handler.onLocationServicesDisabled()) {
            return;
        }
        PowerManager power = (PowerManager) api.context.getSystemService(Context.POWER_SERVICE);
        if (checkForBatterySaver && power.isPowerSaveMode()) {
            handler.onWarningBatterySaverOn();
            return;
        }
        // The flag is set before the worker starts, so a start posted meanwhile is refused.
        running = true;
        new BackgroundTask() {
            @Override
            public void run() {
                analyse(handler);
            }
        }.start();
    }

    private void analyse(GarnoLixAnalysisHandler handler) {
        // The config request checks the key and the connection once, without retrying; on failure
        // call has already finished the run and told the handler.
        if (call("config", null, handler, false) == null) {
            return;
        }
        post(handler::onAnalysisStarted);
        WifiManager wifi = (WifiManager) api.context.getSystemService(Context.WIFI_SERVICE);
        // Base time for the rates that progress reports.
        long started = SystemClock.elapsedRealtime();
        JSONObject results;
        try {
            // Each step reports the values gathered so far: scan entries plus the keys of each
            // object; e.g. 3 networks and 6 connection keys give 9 at 0.5.
            progress(handler, 0, 0, started);
            JSONArray networks = networks(wifi);
            progress(handler, 0.25f, networks.length(), started);
            JSONObject connection = connection(wifi.getConnectionInfo());
            progress(handler, 0.5f, networks.length() + connection.length(), started);
            JSONObject dhcp = dhcp(wifi.getDhcpInfo());
            progress(handler, 0.75f, networks.length() + connection.length() + dhcp.length(), started);
            JSONObject dns = dns();
            progress(handler, 1, networks.length() + connection.length() + dhcp.length() + dns.length(), started);
            results = new JSONObject().put("clientId", api.sessionId.toString()).put("networks", networks)
                    .put("connection", connection).put("dhcp", dhcp).put("dns", dns);
        } catch (JSONException e) {
            Logger.log(TAG, "Analysis failed: " + e);
            // A JSON failure ends the run as an unsuccessful analysis, and finish clears running.
            finish(() -> handler.onAnalysisComplete(false));
            return;
        }
        // Posted without finish, so running stays true while the results are sent.
        post(() -> handler.onAnalysisComplete(true));
        // With untilStored, this returns only once the service stores the results, refuses the
        // key, or the thread is interrupted.
        JSONObject answer = call("analysis", results, handler, true);
        if (answer != null) {
            // testId becomes null when the answer has none.
            api.testId = answer.optString("testId", null);
            finish(handler::onDataPersisted);
        }
    }

    /**
     * columnsPerSecond: the values gathered so far per second of the analysis.
     */
    private void progress(GarnoLixAnalysisHandler handler, float progress, int columns, long started) {
        // The 1000L keeps the product in long, and max(1, …) avoids dividing by zero at the first
        // instant; e.g. 12 values after 400 ms give 12 * 1000 / 400 = 30.
        int perSecond = (int) (columns * 1000L / Math.max(1, SystemClock.elapsedRealtime() - started));
        post(() -> handler.onAnalysisProgress(progress, perSecond));
    }

    /** The networks of the last Wi-Fi scan. */
    private JSONArray networks(WifiManager wifi) throws JSONException {
        JSONArray networks = new JSONArray();
        // No scan is started here; whatever the last scan left is read.
        for (ScanResult result : wifi.getScanResults()) {
            networks.put(new JSONObject().put("ssid", result.SSID).put("bssid", result.BSSID)
                    .put("level", result.level).put("frequency", result.frequency)
                    .put("capabilities", result.capabilities));
        }
        return networks;
    }

    static JSONObject connection(WifiInfo info) throws JSONException {
        // Static so HealthCheck reuses it; formatIpAddress turns the int address into dotted form.
        return new JSONObject().put("ssid", info.getSSID()).put("bssid", info.getBSSID())
                .put("rssi", info.getRssi()).put("linkSpeedMbps", info.getLinkSpeed())
                .put("frequency", info.getFrequency()).put("ip", Formatter.formatIpAddress(info.getIpAddress()));
    }

    /** The DHCP lease, and whether its gateway answers. */
    private JSONObject dhcp(DhcpInfo info) throws JSONException {
        // Building this can block for up to GATEWAY_TIMEOUT_MS while the gateway is probed.
        return new JSONObject().put("gateway", Formatter.formatIpAddress(info.gateway))
                .put("netmask", Formatter.formatIpAddress(info.netmask))
                .put("dns1", Formatter.formatIpAddress(info.dns1)).put("dns2", Formatter.formatIpAddress(info.dns2))
                .put("server", Formatter.formatIpAddress(info.serverAddress)).put("leaseSeconds", info.leaseDuration)
                .put("gatewayReachable", isGatewayReachable(info.gateway));
    }

    /** Whether the gateway of a DHCP lease answers; 0 means the lease names none. */
    static boolean isGatewayReachable(int gateway) {
        if (gateway == 0) {
            return false;
        }
        try {
            // The gateway is probed by its dotted address, so no name lookup takes place.
            return InetAddress.getByName(Formatter.formatIpAddress(gateway)).isReachable(GATEWAY_TIMEOUT_MS);
        } catch (IOException e) {
            Logger.log(TAG, "Gateway check failed: " + e);
            return false;
        }
    }

    /** Whether the service's host name resolves, and how long that took. */
    private JSONObject dns() throws JSONException {
        String host = HttpUrl.parse(api.serviceUrl).host();
        long started = SystemClock.elapsedRealtime();
        JSONObject dns = new JSONObject().put("host", host);
        try {
            // A name that does not resolve stores JSON null, and the time taken is recorded either
            // way.
            dns.put("address", InetAddress.getByName(host).getHostAddress());
        } catch (IOException e) {
            dns.put("address", JSONObject.NULL);
        }
        return dns.put("ms", SystemClock.elapsedRealtime() - started);
    }

    /**
     * GarnoLixApi.call, telling a refused key (401, onErrorInvalidApiKey) from a service that gives
     * no answer (onErrorNoInternetConnection); after either the run is over and null is returned.
     * With untilStored, a service that gives no answer is asked again after a pause.
     */
    private JSONObject call(String path, JSONObject body, GarnoLixAnalysisHandler handler, boolean untilStored) {
        // The loop leaves only through a return.
        while (true) {
            // try-with-resources closes the response on every pass, including after a successful
            // answer has been read.
            try (Response response = api.send(path, body)) {
                if (response.isSuccessful()) {
                    return GarnoLixApi.answer(response);
                }
                Logger.log(TAG, path + ": HTTP " + response.code());
                // A refused key ends the run even with untilStored, since resending cannot help.
                if (response.code() == 401) {
                    finish(handler::onErrorInvalidApiKey);
                    return null;
                }
            } catch (Exception e) {
                Logger.log(TAG, path + " failed: " + e);
            }
            // Other HTTP codes and any exception from send or answer reach this point as no
            // answer.
            if (!untilStored) {
                finish(handler::onErrorNoInternetConnection);
                return null;
            }
            try {
                Thread.sleep(RESEND_PAUSE_MS);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the run as if there were no connection.
                finish(handler::onErrorNoInternetConnection);
                return null;
            }
        }
    }

    /** Ends the run, then tells the handler. */
    private void finish(Runnable handlerCall) {
        // running is cleared before the handler call in the same main-thread post, so the handler
        // may start a new analysis from that callback.
        post(() -> {
            running = false;
            handlerCall.run();
        });
    }

    private static void post(Runnable task) {
        // Uses the shared main-looper handler, so all posts run in order on the main thread.
        GarnoLixCallback.getHandler().post(task);
    }
}
