/*
 * Supplies objects scoped to one activity. The two system-service methods look the service up on
 * the held activity at each call and cast it to its type. headerBinder passes the activity to the
 * application component, which builds the binder. The remaining methods each construct a new
 * dialog or helper on every call, so two calls never return the same object.
 */
package com.garnolix.networkanalyzer.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.networkanalyzer.dialogs.CameraHelper;
import com.garnolix.networkanalyzer.dialogs.ConnectivityHelper;
import com.garnolix.networkanalyzer.dialogs.GettingConfigDialog;
import com.garnolix.networkanalyzer.dialogs.LoadingDialog;
import com.garnolix.networkanalyzer.dialogs.NetworkHelper;
import com.garnolix.networkanalyzer.dialogs.NoticeDialog;
import com.garnolix.networkanalyzer.dialogs.PermissionHelper;
import com.garnolix.networkanalyzer.dialogs.SavingDataDialog;
import com.garnolix.networkanalyzer.dialogs.SavingProblemsDialog;
import com.garnolix.networkanalyzer.dialogs.SessionHelper;
import com.garnolix.networkanalyzer.dialogs.CannotSubmitDialog;
import com.garnolix.networkanalyzer.helpers.OrientationHelper;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

/**
 * Activity-scoped objects: system services of the activity, its header binder and fresh dialogs.
 */
final class ActivityModule {

	/**
	 * Every system-service lookup and header binder made by this module is tied to this activity.
	 */
	private final BaseActivity activity;

	ActivityModule(BaseActivity activity) {
		this.activity = activity;
	}

	InputMethodManager inputMethodManager() {
		// getSystemService returns Object, so the result is cast; the lookup runs again on every
		// call.
		return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	ConnectivityManager connectivityManager() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	OrientationHelper orientationHelper() {
		return new OrientationHelper();
	}

	UserHeaderBinder headerBinder(ApplicationComponent applicationComponent) {
		// The application component holds the shared stores, and this activity supplies the
		// clipboard and the target for the binder.
		return applicationComponent.headerBinder(activity);
	}

	SavingDataDialog savingDataDialog() {
		// ComponentFactory calls this once per injected activity, so HealthCheckActivity and
		// DialogTestActivity each get their own SavingDataDialog.
		return new SavingDataDialog();
	}

	SavingProblemsDialog savingProblemsDialog() {
		return new SavingProblemsDialog();
	}

	CannotSubmitDialog cannotSubmitDialog() {
		return new CannotSubmitDialog();
	}

	ConnectivityHelper connectivityHelper() {
		return new ConnectivityHelper();
	}

	SessionHelper sessionHelper() {
		return new SessionHelper();
	}

	GettingConfigDialog gettingConfigDialog() {
		return new GettingConfigDialog();
	}

	LoadingDialog loadingDialog() {
		return new LoadingDialog();
	}

	PermissionHelper permissionHelper() {
		return new PermissionHelper();
	}

	NoticeDialog noticeDialog() {
		return new NoticeDialog();
	}

	CameraHelper cameraHelper() {
		return new CameraHelper();
	}

	NetworkHelper networkHelper() {
		return new NetworkHelper();
	}

}
