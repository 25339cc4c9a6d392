/*
 * Downloads the image named by the intent's URL extra and shows it in the photo view. The download
 * runs on an AsyncTask, so onCreate returns at once and the bitmap arrives later. Pointer updates
 * may come from any thread, so movePointer and hidePointer wrap the work in runnables that run on
 * the UI thread. The fitted-bounds fields are stored here for those runnables. Each resume records
 * a screen view and sends a broadcast.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the screen image that the support agent sent, with the agent's pointer on it.
 */
public class ViewPhotoActivity extends BaseActivity {

    Analytics analytics;
    ConfigStore featureFlags;
    SessionStore session;

    ImageView photoView;
    View pointer;
    // Fitted image bounds, see MovePointerRunnable
    float imageHeight, imageWidth, imageTop, imageLeft;
    float pointerX, pointerY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        setContentView(R.layout.activity_view_photo);
        photoView = findViewById(R.id.view_photo_image);
        pointer = findViewById(R.id.view_photo_pointer);
        findViewById(R.id.view_photo_back_button).setOnClickListener(new ViewPhotoBackListener(this));
        // AsyncTask hands the extra to doInBackground as urls[0]. A missing extra makes the URL
        // constructor throw, and the catch leaves the view empty.
        new ImageLoadTask(photoView).execute(getIntent().getStringExtra("REMOTE_CONTROL_IMAGE_URL"));
    }

    /**
     * Called off the UI thread with the pointer as fractions of the image.
     */
    public void movePointer(float x, float y) {
        // runOnUiThread runs the runnable at once if already on the UI thread, otherwise it posts
        // it there, because views may only be changed on that thread.
        runOnUiThread(new MovePointerRunnable(this, x, y));
    }

    public void hidePointer() {
        runOnUiThread(new HidePointerRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        analytics.trackEvent("screen-view-photo");
        // Sent on every resume, not only after creation, so coming back to this screen broadcasts
        // the action again.
        sendBroadcast(new Intent("REMOTE_CONTROL_LOAD_IMAGE"));
    }

    /**
     * Downloads the image off the main thread; a failure leaves the view empty.
     */
    static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Holds only the view, not the activity, because the task is a static nested class.
         */
        final ImageView imageView;

        ImageLoadTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // try-with-resources closes the stream whether decoding returns or throws.
            try (InputStream in = new URL(urls[0]).openStream()) {
                // decodeStream returns null for data it cannot decode, and onPostExecute handles
                // that the same way as a failed download.
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("ViewPhotoActivity", "Image not loaded: " + e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Runs on the UI thread; a null bitmap leaves the view with no image.
            imageView.setImageBitmap(bitmap);
        }
    }
}
