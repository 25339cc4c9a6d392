package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.view.View;

/**
 * Lets the user pick an image; CameraActivity.onActivityResult takes it under request code 11111.
 */
class PickFromLibraryListener implements View.OnClickListener {

    final CameraActivity activity;

    PickFromLibraryListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // ACTION_GET_CONTENT returns the chosen image as a content URI in the result data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The code must match the one CameraActivity.onActivityResult checks.
        activity.startActivityForResult(intent, 11111);
    }

}
