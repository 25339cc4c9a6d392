/*
 * Switches the modem check screen to its connecting state: status text from a feature-flag label
 * keyed by name with a string resource, checking layout and connecting animation shown, done
 * layout and connected image hidden.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class ConnectingStatusRunnable implements Runnable {
  final ModemCheckState proxyHandler;

  ConnectingStatusRunnable( ModemCheckState proxyHandler ) {
    this.proxyHandler = proxyHandler;
  }

  @Override
  public void run() {
    proxyHandler.activity.statusText.setText( proxyHandler.activity.featureFlags.getLabel(
        "ConnectingLabelText",R.string.modem_status_connecting
    ) );
    proxyHandler.activity.checkingLayout.setVisibility( View.VISIBLE );
    proxyHandler.activity.doneLayout.setVisibility( View.GONE );
    proxyHandler.activity.connectingImage.setVisibility( View.VISIBLE );
    // INVISIBLE rather than GONE keeps the connected image's space, so the swap does not shift the
    // other views.
    proxyHandler.activity.connectedImage.setVisibility( View.INVISIBLE );
    proxyHandler.activity.connectingAnimation.start();
  }
}
