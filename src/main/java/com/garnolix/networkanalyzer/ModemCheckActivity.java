/*
 * Holds a full wake lock while it connects the GarnoLix proxy client and shows the connection
 * progress. onCreate starts the analytics session and API instance, passing the stored client id
 * when present, and binds the views. Unless skipProxyConnect is set, it then attaches
 * ModemCheckState as proxy handler, connects and broadcasts OPENING_PROXY_ACTIVITY. A connectivity
 * receiver is registered only between onResume and onPause. Back and onStop both set stopped,
 * release the wake lock and disconnect the proxy; onStop also cancels the timeout timer and keeps
 * the proxy when skipProxyConnect is set.
 */
package com.garnolix.networkanalyzer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixProxyHandler;
import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import java.util.Timer;
import java.util.UUID;

/**
 * Connects to the modem through the proxy client and shows the connection status.
 */
public class ModemCheckActivity extends BaseActivity {

  AnimationDrawable connectingAnimation;
  AnimationDrawable connectedAnimation;
  ImageView connectedImage;
  ImageView connectingImage;
  ConnectivityManager connectivityManager;
  private SessionStore settings;
  Analytics analytics;
  ConfigStore featureFlags;
  /**
   * Static, so it is shared by every instance and keeps its value for the life of the process.
   */
  public static boolean skipProxyConnect;
  GarnoLixApi garnoLixApi;
  // Header navbar with username in it
  UserHeaderBinder usernameHeader;
  View waitingForWifiView;
  /**
   * Read from the REQUEST_FROM_AGENT extra; when true, back broadcasts the terminate action.
   */
  boolean requestedFromAgent;
  // Layouts
  LinearLayout checkingLayout;
  LinearLayout doneLayout;
  boolean firstResume = true;
  /**
   * Cancelled and cleared in onStop.
   */
  Timer timeoutTimer;
  private View cancelButton;
  private View startOverButton;
  TextView statusText;
  private final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
  boolean backPressed = false;
  BroadcastReceiver connectivityReceiver = new ModemConnectivityReceiver(this);

  /**
   * Acquired with no timeout in onCreate, so it stays held until back or onStop releases it.
   */
  PowerManager.WakeLock wakeLock;

  @Override
  public void onBackPressed() {
    // Cleanup runs after the base handling; stopped is set here too because onStop may come later.
    super.onBackPressed();
    stopped = true;
    backPressed = true;
    garnoLixApi.disconnectProxyClient();
    // Checked because onStop may already have released it, and releasing a lock that is not held
    // throws.
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
    if (requestedFromAgent) {
      sendBroadcast(new Intent("OPENING_PROXY_ACTIVITY_TERMINATE"));
    }


  }

  /**
   * The state object keeps this activity and updates its views, so the views must be bound before
   * proxy callbacks arrive.
   */
  public final GarnoLixProxyHandler proxyHandler = new ModemCheckState(this);
  boolean closed = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Fills analytics, featureFlags and usernameHeader, which are used below.
    getComponent().inject(this);

    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
    // FULL_WAKE_LOCK keeps the screen and CPU on while the proxy connects.
    wakeLock = powerManager.newWakeLock(
        PowerManager.FULL_WAKE_LOCK,
        "Netcheck::ProxyWakelock");
    wakeLock.acquire();

    setContentView(R.layout.activity_modem_check);
    // Header bar with username
    usernameHeader.bind(findViewById(R.id.header_username_wrapper));
    // Built here rather than injected; the client id and key come from it.
    settings = new SessionStore(getApplicationContext());

    // Re-instantiate the api instance with the stored session
    UUID sessionId = settings.getClientId();
    if (sessionId != null) {
      analytics.startSession(settings.getApiKey(), sessionId);
      garnoLixApi = GarnoLixApi.getInstance( this,
          settings.getApiKey(), sessionId );
    } else {
      analytics.startSession(settings.getApiKey());
      garnoLixApi = GarnoLixApi.getInstance( this,
          settings.getApiKey() );
    }

    garnoLixApi.setCheckForBatterySaver(true);


    checkingLayout = findViewById(R.id.modem_check_linearlayout);
    doneLayout = findViewById(R.id.modem_check_done_linearlayout);

    requestedFromAgent = getIntent().getBooleanExtra("REQUEST_FROM_AGENT", false);
    cancelButton = findViewById(R.id.modem_check_cancel_connection_button);
    cancelButton.setOnClickListener(new ModemCheckCloseListener(this));
    startOverButton = findViewById(R.id.start_over_button);
    startOverButton.setOnClickListener(new ModemStartOverClickListener(this));
    statusText = findViewById(R.id.modem_check_status);
    connectedImage = findViewById(R.id.modem_connected_animation);
    // The layout's image drawable must be an AnimationDrawable or this cast throws.
    connectedAnimation = (AnimationDrawable) connectedImage.getDrawable();

    connectingImage = findViewById(R.id.modem_connecting_animation);
    connectingAnimation = (AnimationDrawable) connectingImage.getDrawable();
    waitingForWifiView = findViewById(R.id.modem_check_waiting_for_wifi_wrapper);

    // Proxy already connected
    if (skipProxyConnect) {
      // Returning here leaves the proxy handler unset and sends neither the connect nor the
      // broadcast.
      return;
    }
    // Connect to router via proxy
    garnoLixApi.setProxyClientHandler(proxyHandler);
    // The handler is set before connecting so no proxy callback is missed.
    garnoLixApi.connectProxyClient();
    sendBroadcast(new Intent("OPENING_PROXY_ACTIVITY"));

  }

  @Override
  protected void onPause() {
    // Pairs with the registration in onResume; unregistering a receiver that is not registered
    // throws.
    unregisterReceiver(connectivityReceiver);
    // A finishing activity is not logged as paused and does not pause remote control.
    if (!isFinishing()) {
      analytics.logEvent("pause");
      ((MainApplication) getApplication()).pauseRemoteControl(this);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    registerReceiver(connectivityReceiver, connectivityFilter);
    // A visible done layout means the check finished before this resume, so the finished event is
    // logged instead of the selection event.
    if (doneLayout.getVisibility() == View.VISIBLE) {
      analytics.logEvent("modem-check-finished");
    } else {
      analytics.logEvent("selected-modem-check");
    }
    firstResume = false;
  }

  boolean stopped = false;

  @Override
  protected synchronized void onStop() {
    super.onStop();

    stopped = true;
    if (timeoutTimer != null) {
      timeoutTimer.cancel();
      timeoutTimer = null;
    }
    // Checked because back may already have released the lock.
    if (wakeLock.isHeld()) {
      wakeLock.release();
    }
    // With skipProxyConnect set, the proxy stays connected when the screen stops.
    if (skipProxyConnect) {
      return;
    }
    garnoLixApi.disconnectProxyClient();
  }
}
