/*
 * Handles the SDK's answer to a photo upload. On failure it logs an event, hides the loading view,
 * lets the screen turn off, shows the cannot-submit dialog unless it is already added, and clears
 * submitted so the button works again. On success it opens PhotoSentActivity as single-top and
 * finishes the preview.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.garnolix.androidsdk.GarnoLixCallback;

class PhotoSendCallback extends GarnoLixCallback<Boolean> {

    final PhotoPreviewActivity activity;

    PhotoSendCallback(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Boolean success) {
        // Locks on the activity, the same monitor PhotoUsernameCallback holds, so the two
        // callbacks never change the submit state at the same time.
        synchronized (activity) {

            if (!success) {
                activity.analytics.logEvent("sending-failed");
                activity.loadingView.setVisibility(View.GONE);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                try {
                    if (!activity.cannotSubmitDialog.isAdded()) {
                        activity.cannotSubmitDialog
                                .show(activity.getSupportFragmentManager(),
                                        "DialogPhotoPreviewCannotSubmit");
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // Cleared last, after the dialog attempt, so PhotoPreviewClickListener accepts the
                // next click.
                activity.submitted = false;
                return;
            }

            activity.analytics.logEvent("sent-photo");
            Intent sentIntent = new Intent(activity, PhotoSentActivity.class);
            sentIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(sentIntent);
            activity.finish();
        }
    }

}
