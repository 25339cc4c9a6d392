package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * Watches the connection while the modem check runs: without Wi-Fi the waiting view shows, and
 * when Wi-Fi returns the proxy client connects again.
 */
class ModemConnectivityReceiver extends BroadcastReceiver {

    final ModemCheckActivity activity;

    ModemConnectivityReceiver(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Once closed, the proxy stays disconnected.
        if (activity.stopped || activity.closed) {
            return;
        }
        // A null result means no active network and counts the same as no Wi-Fi.
        NetworkInfo network = activity.connectivityManager.getActiveNetworkInfo();
        if (network == null || !network.isConnected() || network.getType() != ConnectivityManager.TYPE_WIFI) {
            activity.waitingForWifiView.setVisibility(View.VISIBLE);
        } else if (activity.waitingForWifiView.getVisibility() == View.VISIBLE) {
            activity.waitingForWifiView.setVisibility(View.GONE);
            activity.garnoLixApi.connectProxyClient();
        }
    }

}
