package com.garnolix.androidsdk;

/**
 * Receives the progress and outcome of a network analysis.
 */
public interface GarnoLixAnalysisHandler {
    void onAnalysisStarted();

    void onAnalysisProgress(float progress, int columnsPerSecond);

    void onAnalysisComplete(boolean success);

    void onDataPersisted();

    /**
     * @return true when the app prompted the user and the analysis waits; false to go on without
     * location
     */
    boolean onLocationServicesDisabled();

    /**
     * Returns true to stop the run for the missing permission, or false to go on without it.
     */
    boolean onMissingLocationPermission();

    void onErrorInvalidApiKey();

    void onErrorNoWifi();

    void onErrorNoInternetConnection();

    void onErrorAnalysisAlreadyRunning();

    void onWarningBatterySaverOn();
}
