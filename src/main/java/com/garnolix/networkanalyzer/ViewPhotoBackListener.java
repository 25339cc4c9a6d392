/*
 * Back button handler for ViewPhotoActivity that sends the click through onBackPressed, the same
 * path as the system back key.
 */
package com.garnolix.networkanalyzer;

import android.view.View;

class ViewPhotoBackListener implements View.OnClickListener {

    final ViewPhotoActivity activity;

    ViewPhotoBackListener(ViewPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
