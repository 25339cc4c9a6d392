/*
 * Keeps a list of live activities and drives the GarnoLix remote-control and app pause and resume
 * calls from it. Activities add and remove themselves, and the last entry is treated as the top
 * one. Only the top one may pause or resume remote control. Process lifecycle stop and start
 * events, observed from onCreate, tell the API the app went to background or foreground and let a
 * top camera or live view activity track the change. connectRemoteControl creates the API instance
 * on demand, and the other remote-control methods return early until it exists.
 */
package com.garnolix.networkanalyzer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.garnolix.androidsdk.RemoteControlListener;
import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.networkanalyzer.base.BaseApplication;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;
import com.garnolix.networkanalyzer.helpers.ConfigStore;

import java.util.ArrayList;
import java.util.List;

public class MainApplication extends BaseApplication implements LifecycleObserver {

  // Registered activities; the last one is on top
  List<Activity> activityStack = new ArrayList<>();
  Object lock = new Object();
  private final RemoteControlListener
      remoteControlHandler = new RemoteControlHandler(this);
  ConfigStore featureFlags;
  SessionStore settings;
  GarnoLixApi garnoLixApi;
  public boolean remoteControlConnected = false;
  BroadcastReceiver remoteActionEndReceiver = new RemoteActionEndReceiver(this);
  /**
   * While true, connectRemoteControl reports failure to the handler at once instead of connecting.
   */
  public volatile boolean appInBackground = false;
  /**
   * Read and written through synchronized methods as well as being volatile.
   */
  private volatile boolean inForeground;

  public void removeActivity(Activity a) {
    activityStack.remove(a);
  }

  public synchronized void setInForeground(boolean inForeground) {
    this.inForeground = inForeground;
  }

  public void connectRemoteControl() {

    if (!featureFlags.isRemoteControlEnabled()) {
      return;
    }
    if (appInBackground) {
      remoteControlHandler.onConnectFailed();
      return;
    }
    // Built only when none exists yet, using the key stored at that moment; later key changes in
    // settings do not reach it here.
    if (garnoLixApi == null) {
      garnoLixApi = GarnoLixApi.getInstance( this, settings.getApiKey() );
    }
    Log.e("GKGKGK", "connectRemoteControl");
    garnoLixApi.setRemoteControlHandler(remoteControlHandler);
    garnoLixApi.connectRemoteControlClient();
    // Set after the connect call returns; disconnectRemoteControl leaves it unchanged.
    remoteControlConnected = true;
  }

  public void addActivity(Activity a) {
    activityStack.add(a);
  }

  public void disconnectRemoteControl() {
    if (garnoLixApi == null) {
      return;
    }
    Log.e("GKGKGK", "disconnectRemoteControl");
    garnoLixApi.disconnectRemoteControlClient();
  }

  /**
   * Called by an activity in its onPause
   */
  public void pauseRemoteControl(Activity activity) {
    if (garnoLixApi == null) {
      return;
    }

    // Only the top activity pauses remote control
    if (featureFlags.isRemoteControlEnabled() &&
        activityStack.indexOf(activity) == activityStack.size() - 1) {
      Log.e("GKGKGK", "pauseRemoteControl");
      garnoLixApi.remoteControlPause();
    }
  }

  public void postRemoteRefresh() {
    // The runnable runs on the UI thread, so callers on other threads may use this.
    new Handler(getMainLooper()).post(new ReturnToMainRunnable(this));

  }

  /**
   * Called by an activity in its onResume
   */
  public void resumeRemoteControl(Activity activity) {
    if (garnoLixApi == null) {
      return;
    }

    // Only the top activity resumes remote control
    if (featureFlags.isRemoteControlEnabled() &&
        activityStack.indexOf(activity) == activityStack.size() - 1) {
      Log.e("GKGKGK", "resumeRemoteControl");
      garnoLixApi.remoteControlResume();
    }
  }

  public synchronized boolean isInForeground() {
    return inForeground;
  }


  /**
   * Used to inform garnolix we are in background
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public synchronized void onAppBackgrounded() {
    if (garnoLixApi != null) {
      garnoLixApi.appPause();
    }

    // Set after appPause so connectRemoteControl fails fast while the app is in the background.
    appInBackground = true;
    // Leaving by back destroys the last activity before this event arrives.
    if (activityStack.isEmpty()) {
      return;
    }
    Activity current = activityStack.get(activityStack.size() - 1);

    // Only these two activity types get a pause notification; any other top activity gets none.
    if (current instanceof LiveViewIntroActivity) {
      ((LiveViewIntroActivity) current).trackPause();
    } else if (current instanceof CameraActivity) {
      ((CameraActivity) current).trackPause();
    }

  }

  /**
   * Used to inform garnolix we are back in foreground
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public synchronized void onAppForegrounded() {
    if (garnoLixApi != null) {
      garnoLixApi.appResume();
    }


    // Cleared so connectRemoteControl can connect again.
    appInBackground = false;
    Activity current = activityStack.get(activityStack.size() - 1);

    if (current instanceof LiveViewIntroActivity) {
      ((LiveViewIntroActivity) current).trackCameraPermission();
    } else if (current instanceof CameraActivity) {
      ((CameraActivity) current).trackCameraPermissions();
    }

  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Registers for process-wide lifecycle events, which reach onAppBackgrounded and
    // onAppForegrounded.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  @Override
  public void onTerminate() {
    disconnectRemoteControl();
    // The receiver is registered only while a remote action runs; unregistering it otherwise
    // throws IllegalArgumentException, which is ignored.
    if (remoteActionEndReceiver != null) {
      try {
        unregisterReceiver(remoteActionEndReceiver);
      } catch (IllegalArgumentException e) {
      }
    }
    super.onTerminate();
  }
}
