package com.garnolix.networkanalyzer;

import android.widget.FrameLayout;

/**
 *
 * Result callback that moves the {@link CameraActivity}'s camera preview view
 * into the given layout.
 *
 */
class CameraPreviewAttacher extends ResultCallback<FrameLayout> {

	final CameraActivity activity;

	CameraPreviewAttacher(CameraActivity activity) {
		this.activity = activity;
	}

	// Attach the camera preview view to the specified parent
	@Override
	public void onResult(FrameLayout parent) {
		// Cleared first so the preview's layout callback does not fire while the view is being
		// moved.
		activity.cameraPreview.setFoundOptimalLayoutCallback(null);
		activity.camera.stopPreview();
		FrameLayout mainViewLayout = activity.findViewById(R.id.camera_preview);
		// A view can have only one parent, so both holder layouts are emptied before addView.
		mainViewLayout.removeAllViews();
		FrameLayout helperLayout = activity.findViewById(R.id.camera_preview_short);
		helperLayout.removeAllViews();
		parent.addView(activity.cameraPreview);
	}

}
