package com.garnolix.networkanalyzer.util;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.garnolix.networkanalyzer.ResultCallback;

import java.io.IOException;
import java.util.List;

/**
 * Shows the camera's live preview. It attaches itself to the first of the given parents, and once
 * the surface has its size it reports the parent whose shape best fits the preview, so the
 * callback can move it there.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;
    private final List<FrameLayout> parents;
    private final int cameraId;
    private ResultCallback<FrameLayout> foundOptimalLayoutCallback;

    public CameraPreview(Context context, Camera camera, List<FrameLayout> parents, int cameraId) {
        super(context);
        this.camera = camera;
        this.parents = parents;
        this.cameraId = cameraId;
        getHolder().addCallback(this);
        // The view goes into the first parent at once; a better parent is reported only after the
        // surface has a size.
        parents.get(0).addView(this);
    }

    public void setFoundOptimalLayoutCallback(ResultCallback<FrameLayout> callback) {
        foundOptimalLayoutCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(displayOrientation());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e("CameraPreview", "Cannot start the preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // With no callback there is nobody to move the preview, so the search is skipped.
        if (foundOptimalLayoutCallback == null) {
            return;
        }
        FrameLayout best = bestParent(camera.getParameters().getPreviewSize());
        // No report when the preview already sits in the best parent, so once it has moved there
        // it is not reported again.
        if (best != getParent()) {
            foundOptimalLayoutCallback.onResult(best);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // CameraActivity and CameraPreviewAttacher stop the preview; the camera may be released.
    }

    private FrameLayout bestParent(Camera.Size size) {
        float previewRatio = ratio(size.width, size.height);
        FrameLayout best = parents.get(0);
        float bestDiff = Float.MAX_VALUE;
        for (FrameLayout parent : parents) {
            float diff = Math.abs(ratio(parent.getWidth(), parent.getHeight()) - previewRatio);
            // Parents not laid out yet (height 0) are skipped. If none qualifies, the first parent
            // is kept.
            if (parent.getHeight() > 0 && diff < bestDiff) {
                best = parent;
                bestDiff = diff;
            }
        }
        return best;
    }

    private static float ratio(int a, int b) {
        // Long side over short side, so orientation does not matter: 1280x720 and 720x1280 both
        // give about 1.78. The floor of 1 avoids dividing by zero.
        return (float) Math.max(a, b) / Math.max(1, Math.min(a, b));
    }

    // The screen is fixed in portrait, so only the sensor's mounting and the front camera's mirror
    // count.
    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front image is mirrored, so its rotation runs the other way: a sensor
            // orientation of 270 gives 90.
            return (360 - info.orientation) % 360;
        }
        return info.orientation;
    }
}
