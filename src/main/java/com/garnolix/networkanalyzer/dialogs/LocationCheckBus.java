package com.garnolix.networkanalyzer.dialogs;

/**
 * Answer of the location-still-disabled dialog: true opens the settings.
 */
public class LocationCheckBus extends Bus<Boolean> {
}
