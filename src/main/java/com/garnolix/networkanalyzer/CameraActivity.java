/*
 * Runs a capture screen on the android.hardware.Camera API. It asks for camera permission, opens
 * the saved camera in onResume and releases it in onPause, and keeps the flash and front/rear
 * choices in the session store. Captured JPEG data and images picked from the library are both
 * decoded with power-of-two sampling to a long edge of at most 1920 pixels. showPreview rotates a
 * bitmap when needed and hands it to PhotoPreviewActivity through a static field, then finishes.
 * The photoTaken, permissionRequested and awaitingPermission flags decide which lifecycle steps
 * send analytics events.
 */
package com.garnolix.networkanalyzer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.util.CameraPreview;
import com.garnolix.networkanalyzer.helpers.OrientationHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CameraActivity extends BaseActivity implements Camera.PictureCallback {
    Camera camera;
    CameraPreview cameraPreview;
    OrientationEventListener orientationListener;

    /**
     * Device angle in degrees that updateDisplayRotation sorts into quarter turns; it starts at
     * 90.
     */
    int lastOrientation = 90;
    /**
     * Set by updateDisplayRotation to a quarter-turn angle plus the camera's own rotation, so it
     * can be negative or above 360.
     */
    int rotation = 0;
    boolean resultPending = false;
    /**
     * True once the activity is leaving on purpose (preview, permission dialog, restart), which
     * makes onPause skip its pause event.
     */
    boolean photoTaken = false;
    /**
     * Set with the permission request and cleared by the next onPause, so only the pause caused by
     * the system dialog goes untracked.
     */
    private boolean permissionRequested = false;
    boolean paused = true;
    Timer timer = new Timer();
    /**
     * switchCamera toggles this between 0 and 1 and saves it; startCamera reloads it from
     * settings.
     */
    private int cameraId = 0;
    Bitmap capturedPhoto;
    View captureButton;
    private View enableFlashButton;
    private View disableFlashButton;
    private View selfieButton;
    private View rearCameraButton;
    /**
     * True while the camera permission request is outstanding; it suppresses the
     * selected-send-photo event in onResume and gates trackPause and trackCameraPermissions.
     */
    private boolean awaitingPermission = false;

    Analytics tracker;
    SessionStore settings;
    OrientationHelper orientationHelper;

    /**
     * Returns a new, filtered bitmap turned by the given degrees and recycles the input, so the
     * caller must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotation) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotated;
    }

    /**
     * Returns null when the stream cannot be read; the caller then shows no preview.
     */
    public static Bitmap decodeStream(InputStream image, float maxSize) {
        byte[] imageData = null;
        try {
            imageData = readStream(image);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return decodeSampled(imageData, maxSize);
    }

    /**
     * Bounds-only pass first to learn size without allocating pixels. Example: long edge 4000 with
     * maxSize 1920 gives 4000/1=4000, 4000/2=2000, 4000/4=1000, so sample size 4.
     */
    public static Bitmap decodeSampled(byte[] image, float maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(image, 0, image.length, options);

        int longEdge = Math.max(options.outWidth, options.outHeight);
        int scaleFactor = 1;
        // Only powers of two are tried. If the bounds pass cannot read the data, both sizes are
        // -1, the loop never runs and the final decode returns null.
        while(longEdge / scaleFactor > maxSize) {
            scaleFactor *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = scaleFactor;

        return BitmapFactory.decodeByteArray(image, 0, image.length, options);
    }

    /**
     * Puts the loading overlay above everything, rotates when needed, then opens
     * PhotoPreviewActivity and finishes this screen.
     */
    void showPreview(Bitmap bitmap, int rotation) {
        View loadingWrapper = findViewById(R.id.camera_loading_wrapper);
        loadingWrapper.setVisibility(View.VISIBLE);
        loadingWrapper.bringToFront();

        // Negative and large angles are handled: -360 and 720 give 0 and skip rotation, while 450
        // gives 90 and rotates.
        if(rotation % 360 != 0) {
            bitmap = rotateBitmap(bitmap, rotation);
        }
        // The bitmap reaches PhotoPreviewActivity through a static field rather than the intent.
        PhotoPreviewActivity.photo = bitmap;
        // Set before finish so the pause that follows sends no pause event.
        photoTaken = true;
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Copies the whole stream into memory in 1024-byte reads until read returns -1; closing the
     * stream is left to the caller, as onActivityResult does.
     */
    private static byte[] readStream(InputStream stream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while((read = stream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
        return output.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 11111 with RESULT_OK is handled, and picked images are shown with no
        // rotation.
        if(requestCode == 11111 && resultCode == RESULT_OK) {
            try {
                Uri uri = intent.getData();
                // A URI that cannot be opened throws FileNotFoundException, an IOException caught
                // below.
                InputStream imageStream = getContentResolver().openInputStream(uri);
                Bitmap selectedImage = decodeStream(imageStream, 1920);
                imageStream.close();
                // A file that cannot be read or decoded leaves the camera screen open.
                if (selectedImage != null) {
                    showPreview(selectedImage, 0);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first; it becomes true again only if permission has to be requested below.
        awaitingPermission = false;
        getComponent().inject(this);
        setContentView(R.layout.activity_camera);
        tracker.identify(settings.getClientId());

        captureButton = findViewById(R.id.camera_capture_button);
        captureButton.setOnClickListener(new CaptureButtonListener(this));
        enableFlashButton = findViewById(R.id.camera_enable_flash_button);
        disableFlashButton = findViewById(R.id.camera_disable_flash_button);
        selfieButton = findViewById(R.id.selfie_button);
        rearCameraButton = findViewById(R.id.rear_camera_button);
        orientationListener = new CameraOrientationListener(this, this);

        enableFlashButton.setOnClickListener(new EnableFlashListener(this));
        disableFlashButton.setOnClickListener(new DisableFlashListener(this));

        View closeButton = findViewById(R.id.camera_back_button);
        closeButton.setOnClickListener(new CloseCameraListener(this));

        View pickFromLibraryButton = findViewById(R.id.camera_pick_from_library_button);
        pickFromLibraryButton.setOnClickListener(new PickFromLibraryListener(this));

        // With a single camera, both switch buttons are hidden and no switch listeners are set.
        if (Camera.getNumberOfCameras() == 1) {
            selfieButton.setVisibility(View.GONE);
            rearCameraButton.setVisibility(View.GONE);
        } else {
            // The visible button switches to the other camera: the selfie button while on camera
            // 0, the rear button on any other id.
            cameraId = settings.getCurrentCamera();
            if (cameraId == 0) {
                selfieButton.setVisibility(View.VISIBLE);
                rearCameraButton.setVisibility(View.GONE);
            } else {
                selfieButton.setVisibility(View.GONE);
                rearCameraButton.setVisibility(View.VISIBLE);
            }
            selfieButton.setOnClickListener(new SelfieButtonListener(this));
            rearCameraButton.setOnClickListener(new RearCameraButtonListener(this));
        }

        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // These flags keep the pause caused by the system permission dialog untracked; the
            // answer arrives in onRequestPermissionsResult under the same code 22222.
            photoTaken = true;
            permissionRequested = true;
            tracker.trackEvent("camera-permissions");
            ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 22222);
            awaitingPermission = true;
        }
    }

    /**
     * Maps the device angle to an image rotation. 45-134 gives 90 (270 on camera 1), 135-224 gives
     * 180, 225-314 gives -90 (-270 on camera 1), and any other angle gives 0; then the helper's
     * rotation for cameraId is added. Example: angle 100 on camera 1 gives 180 + 90 = 270 before
     * that addition.
     */
    final void updateDisplayRotation() {
        rotation = 0;
        if(lastOrientation >= 45 && lastOrientation < 315) {
            if(lastOrientation >= 45 && lastOrientation < 135) {
                rotation = (cameraId == 1 ? 180 : 0) + 90;
            } else if (lastOrientation >= 135 && lastOrientation < 225) {
                rotation = 180;
            } else if (lastOrientation >= 225 && lastOrientation < 315) {
                rotation = -90 - (cameraId == 1 ? 180 : 0);
            }
        }

        rotation += orientationHelper.getCameraRotation(cameraId);
    }

    /**
     * With no camera, getParameters throws a NullPointerException and the method returns with
     * nothing changed. A RuntimeException from setParameters is only printed, and the saved
     * setting and the buttons still switch to off.
     */
    final void turnFlashOff() {
        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        } catch (NullPointerException e) {
            return;
        }

        try {
            camera.setParameters(parameters);
        } catch(RuntimeException e) {
            try {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                return;
            }
        }

        try {
            settings.setFlashMode(false);
            disableFlashButton.setVisibility(View.GONE);
            enableFlashButton.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {

        }
    }

    /**
     * Uses torch mode, which keeps the light on while the camera runs. With no camera, the caught
     * NullPointerException ends the call early.
     */
    final void turnFlashOn() {
        Camera.Parameters parameters;
        try {
            parameters = camera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (NullPointerException e) {
            return;
        }

        try {
            camera.setParameters(parameters);
        } catch(RuntimeException e) {
            try {
                e.printStackTrace();
            } catch (NullPointerException e2) {
                return;
            }
            // A rejected torch mode leaves the saved flash setting and the buttons as they were.
            return;
        }

        try {
            settings.setFlashMode(true);
            enableFlashButton.setVisibility(View.GONE);
            disableFlashButton.setVisibility(View.VISIBLE);
        } catch (NullPointerException e) {

        }
    }

    private void hideFlashButtons() {
        disableFlashButton.setVisibility(View.GONE);
        enableFlashButton.setVisibility(View.GONE);
    }

    private void startCamera() {
        // The id comes from settings, so switchCamera must save the new id before calling here.
        cameraId = settings.getCurrentCamera();
        camera = orientationHelper.openCamera(cameraId);

        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> suggestions = parameters.getSupportedPictureSizes();
        // Keeps the widest supported picture size, and ties keep the earlier entry. The list must
        // hold at least one size.
        Camera.Size largest = suggestions.get(0);
        for(int i = 0; i < suggestions.size(); i ++) {
            if(suggestions.get(i).width > largest.width) {
                largest = suggestions.get(i);
            }
        }
        parameters.setPictureSize(largest.width, largest.height);
        parameters.setJpegQuality(100);

        // The preview is given both containers, and CameraPreviewAttacher is called once it has
        // chosen a layout.
        List<FrameLayout> previewParentViews = new ArrayList<>();
        previewParentViews.add(findViewById(R.id.camera_preview));
        previewParentViews.add(findViewById(R.id.camera_preview_short));

        cameraPreview = new CameraPreview(this, camera, previewParentViews, cameraId);
        cameraPreview.setFoundOptimalLayoutCallback(new CameraPreviewAttacher(this));

        // Applied before the flash calls, which fetch the camera's parameters again; applying this
        // older copy after them would undo their flash mode.
        camera.setParameters(parameters);
        // hasFlash needs the camera opened above. A saved flash choice is restored; otherwise both
        // toggles are hidden.
        if(hasFlash()) {
            if(settings.isFlashMode()) {
                turnFlashOn();
            } else {
                turnFlashOff();
            }
        } else {
            hideFlashButtons();
        }
        captureButton.setEnabled(true);
        captureButton.setAlpha(1);
    }

    final void switchCamera() {
        // The old camera is stopped and released before startCamera opens the other one.
        camera.stopPreview();
        cameraPreview = null;
        camera.release();

        // Toggles between 0 and 1, saves the choice for startCamera and shows the button that
        // switches back.
        if(cameraId == 0) {
            cameraId = 1;
            settings.setCurrentCamera(cameraId);
            selfieButton.setVisibility(View.GONE);
            rearCameraButton.setVisibility(View.VISIBLE);
        } else {
            cameraId = 0;
            settings.setCurrentCamera(cameraId);
            selfieButton.setVisibility(View.VISIBLE);
            rearCameraButton.setVisibility(View.GONE);
        }
        // Both containers are emptied so that only the new CameraPreview ends up attached.
        FrameLayout preview = findViewById(R.id.camera_preview);
        preview.removeAllViews();
        preview = findViewById(R.id.camera_preview_short);
        preview.removeAllViews();
        startCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        timer.cancel();
        // A pause counts only when no photo is being handed off, the activity is not finishing and
        // the pause did not come from the permission dialog. The permission flag is consumed here,
        // so later pauses count again.
        if(!photoTaken && !isFinishing() && !permissionRequested) {
            tracker.trackEvent("pause");
        }
        if(permissionRequested) {
            permissionRequested = false;
        }
        orientationListener.disable();
        // Whenever a camera is open, the surface callback is removed and the preview is detached
        // from both containers. camera is then set to null, so hasFlash returns false until
        // onResume opens it again.
        if(camera != null) {
            cameraPreview.getHolder().removeCallback(cameraPreview);
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(cameraPreview);
            ((FrameLayout) findViewById(R.id.camera_preview_short)).removeView(cameraPreview);
            cameraPreview = null;
            camera.release();
            camera = null;
        }
    }

    /**
     * Sends a pause event only while the permission request is outstanding.
     */
    public void trackPause() {
        if(awaitingPermission) {
            tracker.trackEvent("pause");
        }
    }

    /**
     * Sends the camera-permissions event only while the permission request is outstanding.
     */
    public void trackCameraPermissions() {
        if(awaitingPermission) {
            tracker.trackEvent("camera-permissions");
        }
    }

    public boolean hasFlash() {
        if(camera == null) {
            return false;
        }

        Camera.Parameters parameters = camera.getParameters();

        // A null current flash mode is treated as no flash control.
        if (parameters.getFlashMode() == null) {
            return false;
        }

        List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        // && binds tighter than ||, so a one-entry list counts as no flash only when that entry is
        // off. Example: [off] gives false, while [off, torch] gives true.
        if (supportedFlashModes == null || supportedFlashModes.isEmpty() || supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)) {
            return false;
        }

        return true;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // The JPEG is decoded to a long edge of at most 1920 and stored for TakePhotoRunnable,
        // which is posted so it runs after this callback returns.
        capturedPhoto = decodeSampled(data, 1920);
        new Handler().post(new TakePhotoRunnable(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code 22222 used in onCreate is handled.
        if(requestCode == 22222) {
            if(awaitingPermission) {
                awaitingPermission = false;
            }

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Simulate clean restart of activity
                Intent intent = new Intent(this, CameraActivity.class);
                // photoTaken keeps this instance's pause untracked. The new instance finds the
                // permission granted and opens the camera in its onResume.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                photoTaken = true;
                finish();
                startActivity(intent);
            } else {
                // This code is for newer devices
                if (permissions.length > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(permissions[0])) {
                    // Reached when the request is denied and no rationale is to be shown. The
                    // dialog cannot be cancelled, so the user must press yes or no.
                    LayoutInflater factory = LayoutInflater.from(this);
                    final View view = factory.inflate(R.layout.dialog_camera_permission, null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(view).setCancelable(false);


                    final AlertDialog dialog = builder.show();
                    Button yes = view.findViewById(R.id.btn_camera_permission_yes);
                    yes.setOnClickListener(new CameraPermissionYesListener(this, dialog));
                    // Context.getColor(int) needs API 23, which the M check above ensures.
                    yes.setTextColor(this.getColor(R.color.colorDialogButton));
                    Button no = view.findViewById(R.id.btn_camera_permission_no);
                    no.setOnClickListener(new CameraPermissionNoListener(this));
                } else {
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        orientationListener.enable();

        // The event is skipped while a permission request is outstanding.
        if(!awaitingPermission) {
            tracker.trackEvent("selected-send-photo");
        }

        // Without permission the camera is not opened, but the capture button is still enabled
        // below.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
        captureButton.setEnabled(true);
        captureButton.setAlpha(1);
        resultPending = false;
        // OpenCameraRunnable registers MainActivity's screenOpenedReceiver for this action.
        sendBroadcast(new Intent("OPEN_CAMERA"));
    }
}
