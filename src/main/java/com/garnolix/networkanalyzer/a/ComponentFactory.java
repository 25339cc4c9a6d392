/*
 * Implements ActivityComponent by hand. Builder collects the application component and an activity
 * module, and each inject overload writes one activity's fields. Every overload first sets
 * contentHelper to the shared config store, then fills the rest, mostly through static injector
 * classes; DialogTestActivity is filled by direct assignment. Values taken from app are
 * process-wide singletons. Values taken from module are built or looked up anew on each call, so
 * each injected activity gets its own dialogs, helpers and header binder.
 */
package com.garnolix.networkanalyzer.a;

import com.garnolix.networkanalyzer.AnalysisFragmentActivity;
import com.garnolix.networkanalyzer.AnalysisFragmentActivityInjector;
import com.garnolix.networkanalyzer.CameraActivity;
import com.garnolix.networkanalyzer.CameraActivityInjector;
import com.garnolix.networkanalyzer.DialogTestActivity;
import com.garnolix.networkanalyzer.HealthCheckActivity;
import com.garnolix.networkanalyzer.HealthCheckActivityInjector;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivity;
import com.garnolix.networkanalyzer.HealthCheckCompleteActivityInjector;
import com.garnolix.networkanalyzer.ModemCheckActivity;
import com.garnolix.networkanalyzer.ModemCheckActivityInjector;
import com.garnolix.networkanalyzer.OpenUrlActivity;
import com.garnolix.networkanalyzer.ViewPhotoActivityInjector;
import com.garnolix.networkanalyzer.PhotoPreviewActivity;
import com.garnolix.networkanalyzer.PhotoPreviewActivityInjector;
import com.garnolix.networkanalyzer.PhotoSentActivity;
import com.garnolix.networkanalyzer.PhotoSentActivityInjector;
import com.garnolix.networkanalyzer.SplashActivity;
import com.garnolix.networkanalyzer.SplashActivityInjector;
import com.garnolix.networkanalyzer.ViewPhotoActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewActiveActivityMembersInjector;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroActivity;
import com.garnolix.networkanalyzer.liveview.LiveViewIntroMembersInjector;

/**
 * Hand-written activity component: fills each activity through its static injector from the
 * application singletons and the activity module.
 */
final class ComponentFactory implements ActivityComponent {

	/**
	 * The source of the singletons: session store, config store, analytics, buses and context.
	 */
	private final ApplicationComponent app;
	/**
	 * The source of per-activity objects.
	 */
	private final ActivityModule module;

	/**
	 * Private, so instances are made only through Builder.
	 */
	private ComponentFactory(ApplicationComponent app, ActivityModule module) {
		this.app = app;
		this.module = module;
	}

	static Builder builder() {
		return new Builder();
	}

	static final class Builder {

		private ApplicationComponent applicationComponent;
		private ActivityModule activityModule;

		Builder applicationComponent(ApplicationComponent applicationComponent) {
			this.applicationComponent = applicationComponent;
			return this;
		}

		Builder activityModule(ActivityModule activityModule) {
			this.activityModule = activityModule;
			return this;
		}

		/**
		 * Does not check its inputs; both setters must be called first, because every inject
		 * overload dereferences app, and most also use module.
		 */
		ActivityComponent build() {
			return new ComponentFactory(applicationComponent, activityModule);
		}

	}

	// contentHelper is package-private in BaseActivity, so only this package can set it
	private void injectContentHelper(BaseActivity instance) {
		// Every overload calls this first, so every screen's contentHelper is the single shared
		// ConfigStore, including OpenUrlActivity's.
		instance.contentHelper = app.configStore();
	}

	@Override
	public void inject(CameraActivity activity) {
		injectContentHelper(activity);
		// The tracker and settings are process singletons; the orientation helper is created new
		// for this activity.
		CameraActivityInjector.injectTracker(activity, app.analytics());
		CameraActivityInjector.injectOrientationHelper(activity, module.orientationHelper());
		CameraActivityInjector.injectSettings(activity, app.sessionStore());
	}

	@Override
	public void inject(HealthCheckActivity activity) {
		injectContentHelper(activity);
		HealthCheckActivityInjector.injectSessionStore(activity, app.sessionStore());
		// module.headerBinder(app) goes back through the application component, which builds a
		// fresh binder tied to this activity.
		HealthCheckActivityInjector.injectHeaderBinder(activity, module.headerBinder(app));
		HealthCheckActivityInjector.injectSavingDataDialog(activity, module.savingDataDialog());
		HealthCheckActivityInjector.injectSavingProblemsDialog(activity, module.savingProblemsDialog());
	}

	@Override
	public void inject(HealthCheckCompleteActivity activity) {
		injectContentHelper(activity);
		// featureFlags and contentHelper receive the same ConfigStore instance.
		HealthCheckCompleteActivityInjector.injectFeatureFlags(activity, app.configStore());
		HealthCheckCompleteActivityInjector.injectUsernameHeader(activity, module.headerBinder(app));
		HealthCheckCompleteActivityInjector.injectSettings(activity, app.sessionStore());
	}

	@Override
	public void inject(ModemCheckActivity activity) {
		injectContentHelper(activity);
		ModemCheckActivityInjector.injectAnalytics(activity, app.analytics());
		ModemCheckActivityInjector.injectFeatureFlags(activity, app.configStore());
		ModemCheckActivityInjector.injectUsernameHeader(activity, module.headerBinder(app));
		// Resolved from this activity's system services at injection time.
		ModemCheckActivityInjector.injectConnectivityManager(activity, module.connectivityManager());
	}

	@Override
	public void inject(DialogTestActivity activity) {
		injectContentHelper(activity);
		// Each helper and dialog below is a new instance for this activity; resultBus is the only
		// shared object assigned here.
		activity.connectivityHelper = module.connectivityHelper();
		activity.sessionHelper = module.sessionHelper();
		activity.gettingConfigDialog = module.gettingConfigDialog();
		activity.resultBus = app.resultBus();
		activity.loadingDialog = module.loadingDialog();
		activity.permissionHelper = module.permissionHelper();
		activity.noticeDialog = module.noticeDialog();
		activity.savingDataDialog = module.savingDataDialog();
		activity.savingProblemsDialog = module.savingProblemsDialog();
		activity.cameraHelper = module.cameraHelper();
		activity.networkHelper = module.networkHelper();
		activity.cannotSubmitDialog = module.cannotSubmitDialog();
	}

	@Override
	public void inject(AnalysisFragmentActivity activity) {
		injectContentHelper(activity);
		// This is the same ResultBus that DialogTestActivity receives; since Bus holds one
		// callback, the screen that registers last receives results posted to it.
		AnalysisFragmentActivityInjector.injectResultBus(activity, app.resultBus());
		AnalysisFragmentActivityInjector.injectTracker(activity, app.analytics());
		AnalysisFragmentActivityInjector.injectHeaderBinder(activity, module.headerBinder(app));
		AnalysisFragmentActivityInjector.injectSettings(activity, app.sessionStore());
	}

	@Override
	public void inject(LiveViewIntroActivity activity) {
		injectContentHelper(activity);
		LiveViewIntroMembersInjector.injectSession(activity, app.sessionStore());
		LiveViewIntroMembersInjector.injectAnalytics(activity, app.analytics());
		LiveViewIntroMembersInjector.injectHeaderBinder(activity, module.headerBinder(app));
	}

	@Override
	public void inject(LiveViewActiveActivity activity) {
		injectContentHelper(activity);
		LiveViewActiveActivityMembersInjector.injectSession(activity, app.sessionStore());
		// injectLocalizer receives the shared config store, the same object as contentHelper.
		LiveViewActiveActivityMembersInjector.injectLocalizer(activity, app.configStore());
		LiveViewActiveActivityMembersInjector.injectAnalytics(activity, app.analytics());
	}

	@Override
	public void inject(PhotoPreviewActivity activity) {
		injectContentHelper(activity);
		// A new dialog per activity, separate from the one given to DialogTestActivity.
		PhotoPreviewActivityInjector.injectCannotSubmitDialog(activity, module.cannotSubmitDialog());
		PhotoPreviewActivityInjector.injectAnalytics(activity, app.analytics());
		PhotoPreviewActivityInjector.injectUsernameHeader(activity, module.headerBinder(app));
		PhotoPreviewActivityInjector.injectSession(activity, app.sessionStore());
	}

	@Override
	public void inject(PhotoSentActivity activity) {
		injectContentHelper(activity);
		PhotoSentActivityInjector.injectAnalytics(activity, app.analytics());
		PhotoSentActivityInjector.injectFeatureFlags(activity, app.configStore());
		PhotoSentActivityInjector.injectUsernameHeader(activity, module.headerBinder(app));
		PhotoSentActivityInjector.injectSession(activity, app.sessionStore());
	}

	@Override
	public void inject(ViewPhotoActivity activity) {
		injectContentHelper(activity);
		ViewPhotoActivityInjector.injectAnalytics(activity, app.analytics());
		ViewPhotoActivityInjector.injectFeatureFlags(activity, app.configStore());
		ViewPhotoActivityInjector.injectSession(activity, app.sessionStore());
	}

	@Override
	public void inject(SplashActivity activity) {
		injectContentHelper(activity);
		// The application object, not the activity, so this reference does not keep the splash
		// screen alive.
		SplashActivityInjector.injectContext(activity, app.context());
		// Looked up from this activity's system services.
		SplashActivityInjector.injectInputMethods(activity, module.inputMethodManager());
		SplashActivityInjector.injectAnalytics(activity, app.analytics());
		SplashActivityInjector.injectFeatureFlags(activity, app.configStore());
		SplashActivityInjector.injectSession(activity, app.sessionStore());
	}

	@Override
	public void inject(OpenUrlActivity activity) {
		injectContentHelper(activity);
	}

}
