/*
 * Handles the username fetched before a photo submission. Null aborts: it clears submitted, hides
 * the loading view, lets the screen turn off, and shows the cannot-submit dialog unless it is
 * already added. A name is saved to the session, and then submit runs again.
 */
package com.garnolix.networkanalyzer;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;

class PhotoUsernameCallback extends ResultCallback<String> {

    final PhotoPreviewActivity activity;

    PhotoUsernameCallback(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        synchronized (activity) {
            Log.e("PhotoPreviewActivity", "Look at the username: " + result);
            if (result == null) {
                activity.submitted = false;
                activity.loadingView.setVisibility(View.GONE);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                if (activity.cannotSubmitDialog.isAdded()) {
                    return;
                }
                activity.cannotSubmitDialog.show(activity.getSupportFragmentManager(),
                        "DialogPhotoPreviewCannotSubmit");
            } else {
                activity.session.setUsername(result);
                // Runs while holding the activity's lock, the same one PhotoSendCallback uses.
                activity.submit();
            }
        }
    }

}
