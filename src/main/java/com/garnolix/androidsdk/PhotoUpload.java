package com.garnolix.androidsdk;

import android.graphics.Bitmap;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Sends a photo to the service as a JPEG, base64 in JSON (POST photo, see the README). The
 * callback gets true once the service stored it, false otherwise (also for a null photo).
 */
class PhotoUpload {

    private static final int JPEG_QUALITY = 90;

    final GarnoLixApi api;

    PhotoUpload(GarnoLixApi api) {
        this.api = api;
    }

    void send(final Bitmap photo, final String username, final GarnoLixCallback<Boolean> callback) {
        new BackgroundTask() {
            @Override
            public void run() {
                // The upload runs on this worker, and only its result is posted to the main
                // thread.
                GarnoLixCallback.getHandler().post(new ResultDelivery<>(callback, upload(photo, username)));
            }
        }.start();
    }

    private boolean upload(Bitmap photo, String username) {
        if (photo == null) {
            return false;
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // JPEG quality on the 0 to 100 scale.
        photo.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, jpeg);
        try {
            JSONObject body = new JSONObject().put("clientId", api.sessionId.toString()).put("username", username)
                    .put("photo", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
            // Any successful answer, even an empty one, counts as stored.
            return api.call("photo", body) != null;
        } catch (JSONException e) {
            return false;
        }
    }
}
