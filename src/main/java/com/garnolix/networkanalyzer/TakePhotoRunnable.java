package com.garnolix.networkanalyzer;

/**
 *
 * Runnable that shows the preview of the captured photo and logs the event.
 *
 */
class TakePhotoRunnable implements Runnable {

	final CameraActivity activity;

	TakePhotoRunnable(CameraActivity activity) {
		this.activity = activity;
	}

	// Show the preview of the photo
	@Override
	public void run() {
		// Reads the photo and rotation from the activity when run, not when posted.
		activity.showPreview(activity.capturedPhoto, activity.rotation);
		activity.tracker.logEvent("took-photo");
	}

}
