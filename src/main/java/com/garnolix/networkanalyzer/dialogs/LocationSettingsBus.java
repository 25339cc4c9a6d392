package com.garnolix.networkanalyzer.dialogs;

/**
 * The location-disabled dialog's open-settings button.
 */
public class LocationSettingsBus extends Bus<Void> {
}
