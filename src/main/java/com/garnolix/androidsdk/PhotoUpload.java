package com.garnolix.androidsdk;

import android.graphics.Bitmap;

/**
 * SKELETON: Uploads a photo to the service (owner: J7).
 */
class PhotoUpload {

    final GarnoLixApi api;

    PhotoUpload(GarnoLixApi api) {
        this.api = api;
    }

    void send(Bitmap photo, String username, GarnoLixCallback<Boolean> callback) { }
}
