/*
 * Creates the application component in onCreate and at once injects MainApplication's fields from
 * it. Activities and dialogs reach the component through getApplicationComponent. The cast throws
 * for any subclass other than MainApplication.
 */
package com.garnolix.networkanalyzer.base;

import android.app.Application;

import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.a.ApplicationComponent;
import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;

/**
 * Holds the application component; MainApplication's fields are injected before its own onCreate
 * code runs.
 */
public abstract class BaseApplication extends Application implements ApplicationComponentProvider {

	private ApplicationComponent applicationComponent;

	@Override
	public void onCreate() {
		super.onCreate();
		applicationComponent = new ApplicationComponent(this);
		applicationComponent.inject((MainApplication) this);
	}

	@Override
	public ApplicationComponent getApplicationComponent() {
		// Null until onCreate has run.
		return applicationComponent;
	}

}
