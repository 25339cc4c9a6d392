/*
 * Submit button handler that ignores clicks while the activity's submitted flag is set and
 * otherwise calls submit.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class PhotoPreviewClickListener implements View.OnClickListener {

    final PhotoPreviewActivity activity;

    PhotoPreviewClickListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.submitted) {
            return;
        }
        activity.submit();
    }

}
