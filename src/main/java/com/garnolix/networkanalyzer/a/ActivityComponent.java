/*
 * Lists the activities that can be filled from app-wide and activity-scoped objects;
 * ComponentFactory implements each overload. The overload is chosen at compile time from the
 * static type passed, so getComponent().inject(this) inside an activity picks that activity's own
 * overload. A new screen needs an overload here and an implementation in ComponentFactory.
 */
package com.garnolix.networkanalyzer.a;

import com.garnolix.networkanalyzer.AnalysisFragmentActivity;
import com.garnolix.networkanalyzer.CameraActivity;
import com.garnolix.networkanalyzer.DialogTestActivity;
import com.garnolix.networkanalyzer.HealthCheckActivity;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivity;
import com.garnolix.networkanalyzer.ModemCheckActivity;
import com.garnolix.networkanalyzer.OpenUrlActivity;
import com.garnolix.networkanalyzer.PhotoPreviewActivity;
import com.garnolix.networkanalyzer.PhotoSentActivity;
import com.garnolix.networkanalyzer.SplashActivity;
import com.garnolix.networkanalyzer.ViewPhotoActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;

/**
 * One inject per activity; each call also sets the activity's contentHelper.
 */
public interface ActivityComponent {

	void inject(CameraActivity activity);

	void inject(HealthCheckActivity activity);

	void inject(HealthCheckCompleteActivity activity);

	void inject(ModemCheckActivity activity);

	/**
	 * Its implementation sets the fields directly rather than through an injector class.
	 */
	void inject(DialogTestActivity activity);

	void inject(AnalysisFragmentActivity activity);

	void inject(LiveViewIntroActivity activity);

	void inject(LiveViewActiveActivity activity);

	void inject(PhotoPreviewActivity activity);

	void inject(PhotoSentActivity activity);

	void inject(ViewPhotoActivity activity);

	void inject(SplashActivity activity);

	/**
	 * This overload sets only contentHelper and nothing else.
	 */
	void inject(OpenUrlActivity activity);

}
