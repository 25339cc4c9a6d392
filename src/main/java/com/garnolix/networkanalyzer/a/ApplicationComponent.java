/*
 * Holds the objects shared by the whole process. The session store, config store and analytics are
 * built lazily on first request under this object's monitor. Both the config store and analytics
 * are built from sessionStore(), so asking for either one first also creates the session store.
 * The buses are created with the component, and each getter returns the same instance every time.
 * inject(MainApplication) hands the two stores to the application, so both exist as soon as
 * BaseApplication.onCreate has run.
 */
package com.garnolix.networkanalyzer.a;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;

import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.MainApplicationInjector;
import com.garnolix.networkanalyzer.SessionStoreFactory;
import com.garnolix.networkanalyzer.SessionStore;
import com.garnolix.networkanalyzer.dialogs.AnalysisIntroBus;
import com.garnolix.networkanalyzer.dialogs.ConnectivityBus;
import com.garnolix.networkanalyzer.dialogs.LocationCheckBus;
import com.garnolix.networkanalyzer.dialogs.LocationPermissionBus;
import com.garnolix.networkanalyzer.dialogs.NetworkBus;
import com.garnolix.networkanalyzer.dialogs.ResultBus;
import com.garnolix.networkanalyzer.dialogs.LocationSettingsBus;
import com.garnolix.networkanalyzer.dialogs.TimerBus;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.HeaderActions;
import com.garnolix.networkanalyzer.helpers.ConfigStoreFactory;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinderFactory;

import dagger.internal.InstanceFactory;

/**
 * App-wide singletons; the stores and trackers are built on first use, one instance per process.
 */
public class ApplicationComponent {

	private final Application app;
	/**
	 * Null until first requested; written only inside the synchronized getters.
	 */
	private SessionStore sessionStore;
	private ConfigStore configStore;
	private Analytics analytics;
	/**
	 * One bus per kind for the whole process. Bus keeps a single callback, so the last screen to
	 * call setCallback on a bus receives everything posted to it.
	 */
	private final AnalysisIntroBus analysisIntroBus = new AnalysisIntroBus();
	private final LocationSettingsBus locationSettingsBus = new LocationSettingsBus();
	private final LocationCheckBus locationCheckBus = new LocationCheckBus();
	private final LocationPermissionBus locationPermissionBus = new LocationPermissionBus();
	private final ConnectivityBus connectivityBus = new ConnectivityBus();
	private final NetworkBus networkBus = new NetworkBus();
	private final TimerBus timerBus = new TimerBus();
	private final ResultBus resultBus = new ResultBus();

	public ApplicationComponent(Application app) {
		this.app = app;
	}

	public Context context() {
		return app;
	}

	public synchronized SessionStore sessionStore() {
		// The check and the assignment share one lock, so two threads asking at the same moment
		// still produce one store.
		if (sessionStore == null) {
			// The factory's result is kept in the field, so later calls return it without going
			// back to the factory.
			sessionStore = SessionStoreFactory.create(InstanceFactory.<Context>create(app)).get();
		}
		return sessionStore;
	}

	public synchronized ConfigStore configStore() {
		if (configStore == null) {
			// Calls sessionStore() while already holding the lock; Java monitors are reentrant, so
			// the nested synchronized call on this object does not block.
			configStore = ConfigStoreFactory.create(InstanceFactory.<Context>create(app), InstanceFactory.create(sessionStore())).get();
		}
		return configStore;
	}

	public synchronized Analytics analytics() {
		if (analytics == null) {
			// Built with the shared session store, the same instance that the screens receive.
			analytics = new Analytics(app, sessionStore());
		}
		return analytics;
	}

	public AnalysisIntroBus analysisIntroBus() {
		return analysisIntroBus;
	}

	public LocationSettingsBus locationSettingsBus() {
		return locationSettingsBus;
	}

	public LocationCheckBus locationCheckBus() {
		return locationCheckBus;
	}

	public LocationPermissionBus locationPermissionBus() {
		return locationPermissionBus;
	}

	public ConnectivityBus connectivityBus() {
		return connectivityBus;
	}

	public NetworkBus networkBus() {
		return networkBus;
	}

	public TimerBus timerBus() {
		return timerBus;
	}

	public ResultBus resultBus() {
		return resultBus;
	}

	// A new binder per call, bound to the given activity and its clipboard
	public UserHeaderBinder headerBinder(Activity activity) {
		// Only HeaderActions and the clipboard lookup are new per call; the session and config
		// stores passed in are the shared singletons.
		return UserHeaderBinderFactory.create(InstanceFactory.create(sessionStore()), InstanceFactory.create(configStore()),
				InstanceFactory.create((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)),
				InstanceFactory.create(new HeaderActions()), InstanceFactory.create(activity)).get();
	}

	public void inject(MainApplication instance) {
		// Calling both getters here creates the session store and then the config store during
		// application startup.
		MainApplicationInjector.injectSettings(instance, sessionStore());
		MainApplicationInjector.injectFeatureFlags(instance, configStore());
	}

}
