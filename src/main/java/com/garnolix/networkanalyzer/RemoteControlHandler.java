/*
 * Receives remote-control events from the SDK and drives the app through MainApplication's shared
 * state (lock, activityStack, remoteControlConnected, appInBackground, the foreground flag). Most
 * action handlers take app.lock and return early when isInForeground() is true or the app is in
 * the background. They then unwind to MainActivity with findMainActivity and call into it, often
 * setting pause suppression and registering remoteActionEndReceiver for a matching terminate
 * action. Connection loss schedules a reconnect after 5 seconds while any activity is open.
 * Pointer events go straight to the top activity without the lock.
 */
package com.garnolix.networkanalyzer;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import com.garnolix.androidsdk.RemoteControlListener;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;

import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

class RemoteControlHandler implements RemoteControlListener {

    final MainApplication app;

    RemoteControlHandler(MainApplication app) {
        this.app = app;
    }

    @Override
    public void onConnectFailed() {
        this.app.remoteControlConnected = false;
        // A reconnect is scheduled only while at least one activity is on the stack; with an empty
        // stack, nothing retries.
        if (this.app.activityStack.size() > 0) {
            scheduleReconnect();
        }
        Log.e("GKGKGK", "REMOTE CONTROL onConnectFailed");
    }

    @Override
    public void onDisconnected() {
        this.app.remoteControlConnected = false;
        if (this.app.activityStack.size() > 0) {
            scheduleReconnect();
        }
        Log.e("GKGKGK", "REMOTE CONTROL onDisconnected");
    }

    @Override
    public void onConnected() {
        Log.e("GKGKGK", "REMOTE CONTROL onConnected");
    }

    @Override
    public void onOpenUrl(String url) {
        // The guard runs under the lock, but OpenUrlRunnable runs 500 ms later on the main looper
        // without it and checks the stack again.
        synchronized (this.app.lock) {
            if (app.isInForeground() || this.app.appInBackground) {
                return;
            }
            Log.e("GKGKGK", "Remote control url is: " + url);
            new Handler(this.app.getMainLooper()).postDelayed(new OpenUrlRunnable(this, url), 500);
        }
    }

    private void postShowScreen(String url) {
        // This is posted without taking app.lock; RemoteShowScreenTask does its own checks when it
        // runs.
        new Handler(this.app.getMainLooper()).post(new RemoteShowScreenTask(this, url));
    }

    @Override
    public void onStartLiveView() {
        synchronized (this.app.lock) {
            if (this.app.isInForeground() || this.app.appInBackground) {
                return;
            }
            // The foreground flag is set before trying, so concurrent handlers are turned away; it
            // is cleared at the else branch when MainActivity is missing or remote control is
            // disconnected.
            this.app.setInForeground(true);

            Log.e("GKGKGK", "REMOTE CONTROL LIVE VIEW");
            Activity mainActivity = findMainActivity();
            if (mainActivity != null) {
                ((MainActivity) mainActivity).setPauseSuppressed(true);
            }
            if (mainActivity != null && this.app.remoteControlConnected) {
                ((MainActivity) mainActivity).openLiveView();
                // The receiver is registered for SELECTED_LIVE_VIEW_TERMINATE after live view is
                // opened, and the feature list is then sent again.
                IntentFilter filter = new IntentFilter("SELECTED_LIVE_VIEW_TERMINATE");
                this.app.registerReceiver(this.app.remoteActionEndReceiver, filter);
                sendFeatures();
            } else {
                this.app.setInForeground(false);
            }
        }
    }

    @Override
    public synchronized void onSpeedTest() {
        Log.e("GKGKGK", "REMOTE CONTROL SPEED TEST");
    }

    /**
     * Each call creates a fresh Timer that fires once after 5 seconds and then ends its thread.
     */
    public void scheduleReconnect() {
        Timer timer = new Timer();
        timer.schedule(new ReconnectTask(this, timer), 5000);
    }

    @Override
    public void onOpenProxy() {
        synchronized (this.app.lock) {
            // Same guard as the other handlers, inverted; as with live view, the foreground state
            // is cleared again when the proxy cannot open.
            if (!this.app.isInForeground() && !this.app.appInBackground) {
                this.app.setInForeground(true);
                Log.e("GKGKGK", "REMOTE CONTROL OPEN PROXY");
                Activity mainActivity = findMainActivity();
                if (mainActivity != null) {
                    ((MainActivity) mainActivity).setPauseSuppressed(true);
                }
                if (mainActivity != null && this.app.remoteControlConnected) {
                    ((MainActivity) mainActivity).checkWifi();
                    IntentFilter filter = new IntentFilter("OPENING_PROXY_ACTIVITY_TERMINATE");
                    this.app.registerReceiver(this.app.remoteActionEndReceiver, filter);
                    sendFeatures();
                } else {
                    this.app.setInForeground(false);
                }
            }
        }
    }

    @Override
    public void sendFeatures() {
        // The same fixed list of three features is sent after live view, proxy and scan start.
        ArrayList<String> features = new ArrayList<>();
        features.add("RunScan");
        features.add("RunProxy");
        features.add("RunLiveView");
        this.app.garnoLixApi.remoteControlSendFeatures(features);
    }

    @Override
    public void onPointerReleased() {
        // Pointer events take the lock nowhere (they arrive on the main looper, as the stack
        // changes do); with no activity open there is nothing to update.
        if (this.app.activityStack.isEmpty()) {
            return;
        }
        Activity activity = this.app.activityStack.get(this.app.activityStack.size() - 1);
        if (activity instanceof LiveViewActiveActivity) {
            ((LiveViewActiveActivity) activity).hidePointer();
        }
        if (activity instanceof ViewPhotoActivity) {
            ((ViewPhotoActivity) activity).hidePointer();
        }
    }

    @Override
    public void onShowScreen(String url) {
        postShowScreen(url);
    }

    @Override
    public void onClosePhoto() {
        synchronized (this.app.lock) {
            if (this.app.isInForeground() || this.app.appInBackground) {
                return;
            }
            // findMainActivity is called only to finish the activities above MainActivity, which
            // closes the photo view; its return value is not used.
            if (this.app.activityStack.size() > 0 && (this.app.activityStack.get(this.app.activityStack.size() - 1) instanceof ViewPhotoActivity)) {
                findMainActivity();
            }
        }
    }

    @Override
    public void onEndSession() {
        Log.e("GKGKGK", "REMOTE CONTROL END SESSION");
    }

    @Override
    public boolean isInBackground() {
        return this.app.appInBackground;
    }

    @Override
    public boolean isInForeground() {
        return this.app.isInForeground();
    }

    @Override
    public void onRefresh() {
        synchronized (this.app.lock) {
            if (this.app.isInForeground() || this.app.appInBackground) {
                return;
            }
            this.app.postRemoteRefresh();
        }
    }

    @Override
    public void onRemoteStop() {
        synchronized (this.app.lock) {
            // The empty-stack check is part of the guard because the next line reads the top
            // element.
            if (this.app.isInForeground() || this.app.appInBackground || this.app.activityStack.isEmpty()) {
                return;
            }
            Activity activity = this.app.activityStack.get(this.app.activityStack.size() - 1);
            // suppressConnection is applied under the lock, before RemoteStopRunnable runs; a
            // postDelayed of 0 still queues the runnable behind messages already on the main
            // looper.
            if (activity instanceof LiveViewActiveActivity) {
                ((LiveViewActiveActivity) activity).suppressConnection(true);
            }
            new Handler(this.app.getMainLooper()).postDelayed(new RemoteStopRunnable(this), 0);
        }
    }

    @Override
    public void onStartSpeedTest() {
        synchronized (this.app.lock) {
            // Unlike live view and proxy, this neither sets the foreground flag nor sends the
            // feature list.
            if (!this.app.isInForeground() && !this.app.appInBackground) {
                Activity mainActivity = findMainActivity();
                if (mainActivity != null) {
                    ((MainActivity) mainActivity).setPauseSuppressed(true);
                }
                if (mainActivity != null && this.app.remoteControlConnected) {
                    ((MainActivity) mainActivity).startSpeedTest();
                }
            }
        }
    }

    @Override
    public void onStartScan() {
        synchronized (this.app.lock) {
            if (this.app.isInForeground() || this.app.appInBackground) {
                return;
            }
            Log.e("GKGKGK", "REMOTE CONTROL START SCAN");
            Activity mainActivity = findMainActivity();
            // Unlike the other MainActivity actions, no pause suppression is set before the scan
            // starts.
            if (mainActivity != null && this.app.remoteControlConnected) {
                ((MainActivity) mainActivity).startScan();
                sendFeatures();
            }
        }
    }

    @Override
    public void onPointerMoved(float x, float y) {
        if (this.app.activityStack.isEmpty()) {
            return;
        }
        Activity activity = this.app.activityStack.get(this.app.activityStack.size() - 1);
        if (activity instanceof LiveViewActiveActivity) {
            ((LiveViewActiveActivity) activity).updatePointer(x, y);
        }
        if (activity instanceof ViewPhotoActivity) {
            ((ViewPhotoActivity) activity).movePointer(x, y);
        }
    }

    @Override
    public void onAnalysisFragment(JSONObject config) {
        synchronized (this.app.lock) {
            if (this.app.isInForeground() || this.app.appInBackground) {
                return;
            }

            Log.e("GKGKGK", "REMOTE CONTROL ANALYSIS FRAGMENT" + config.toString());
            Activity mainActivity = findMainActivity();
            if (mainActivity != null) {
                ((MainActivity) mainActivity).setPauseSuppressed(true);
            }
            if (mainActivity != null && this.app.remoteControlConnected) {
                ((MainActivity) mainActivity).openAnalysis(config);
            }
        }
    }

    // Finishes every activity above the topmost MainActivity and returns it, or null if there is none
    public Activity findMainActivity() {
        // Walks down from the top; with a stack [MainActivity, A, B], B and then A are finished
        // and MainActivity is returned. With no MainActivity, every activity on the stack is
        // finished and null is returned.
        for (int i = this.app.activityStack.size() - 1; i >= 0; i--) {
            Activity activity = this.app.activityStack.get(i);
            if (activity instanceof MainActivity) {
                return activity;
            }
            activity.finish();
        }
        return null;
    }

    @Override
    public void onDestroyRequested() {
        synchronized (this.app.lock) {
            // Only the background state blocks destruction; the foreground flag is not checked.
            if (this.app.appInBackground) {
                return;
            }
            this.app.garnoLixApi.destroy();
        }
    }
}
