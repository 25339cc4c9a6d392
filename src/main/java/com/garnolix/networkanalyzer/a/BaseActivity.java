/*
 * Base activity that wraps its context through LocaleWrapper and registers itself with
 * MainApplication from onCreate until onDestroy. It colours the status and navigation bars,
 * resumes remote control on each resume and applies the ConfigStore to the content view on start.
 * Its dependency component is built lazily from the application's component.
 */
package com.garnolix.networkanalyzer.a;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.garnolix.networkanalyzer.MainApplication;
import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.LocaleWrapper;

public class BaseActivity extends AppCompatActivity {

	private ActivityComponent component;

	ConfigStore contentHelper;

	// Builds the activity component on first use
	public ActivityComponent getComponent() {
		// The component is built once per activity and then cached; the application must implement
		// ApplicationComponentProvider, or the cast throws ClassCastException.
		if (component == null) {
			ComponentFactory.Builder builder = ComponentFactory.builder();
			builder.applicationComponent(((ApplicationComponentProvider) getApplication()).getApplicationComponent());
			builder.activityModule(new ActivityModule(this));
			component = builder.build();
		}
		return component;
	}

	@Override
	protected void attachBaseContext(Context context) {
		super.attachBaseContext(LocaleWrapper.wrap(context));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MainApplication) getApplication()).addActivity(this);
		int color = getResources().getColor(R.color.color_status_bar);
		// A colour value of zero skips the bar styling; setStatusBarColor and
		// setNavigationBarColor need API 21.
		if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
			window.setNavigationBarColor(color);
		}
	}

	@Override
	protected void onDestroy() {
		((MainApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		((MainApplication) getApplication()).resumeRemoteControl(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// contentHelper is not assigned here; if it is still null by onStart, this line throws a
		// NullPointerException.
		contentHelper.applyTo(findViewById(android.R.id.content));
	}

}
