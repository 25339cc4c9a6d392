/*
 * Handles the close button of ModemCheckActivity. It marks the activity stopped and closed and
 * disconnects the proxy client. When the check was requested from the agent, it finishes and
 * broadcasts the terminate action; otherwise it switches to the done layout. The wake lock is
 * released on both paths.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.view.View;

class ModemCheckCloseListener implements View.OnClickListener {

    final ModemCheckActivity activity;

    ModemCheckCloseListener(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.stopped = true;
        this.activity.closed = true;
        this.activity.garnoLixApi.disconnectProxyClient();
        // This action matches the filter RemoteControlHandler.onOpenProxy registers for
        // remoteActionEndReceiver, so the agent-started proxy session is closed out there.
        if (this.activity.requestedFromAgent) {
            this.activity.finish();
            // The wake lock is checked with isHeld first, because releasing a WakeLock that is not
            // held throws.
            if (this.activity.wakeLock.isHeld()) {
                this.activity.wakeLock.release();
            }
            this.activity.sendBroadcast(new Intent("OPENING_PROXY_ACTIVITY_TERMINATE"));
            return;
        }
        // The layout is swapped to done only after the activity has passed its first resume.
        if (!this.activity.firstResume) {
            this.activity.checkingLayout.setVisibility(View.GONE);
            this.activity.doneLayout.setVisibility(View.VISIBLE);
        }
        if (this.activity.wakeLock.isHeld()) {
            this.activity.wakeLock.release();
        }
    }
}
