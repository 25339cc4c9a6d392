package com.garnolix.networkanalyzer;

/**
 * Tells on the modem screen that the battery saver may cut the connection, on the UI thread.
 */
class BatterySaverStatusRunnable implements Runnable {

    final ModemCheckActivity activity;

    BatterySaverStatusRunnable(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Touches a view, so it must be posted to the UI thread, not run directly.
        activity.statusText.setText(R.string.modem_status_battery_saver);
    }
}
