package com.garnolix.networkanalyzer.dialogs;

/**
 * The welcome slide asks for the location permission.
 */
public class LocationPermissionBus extends Bus<Void> {
}
