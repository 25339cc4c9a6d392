package com.garnolix.networkanalyzer.a;

/**
 * Implemented by the Application, so activities and dialogs can reach the app-wide component.
 */
public interface ApplicationComponentProvider {

	/**
	 * Returns null until BaseApplication.onCreate has created the component.
	 */
	ApplicationComponent getApplicationComponent();

}
