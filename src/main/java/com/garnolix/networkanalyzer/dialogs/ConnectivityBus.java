package com.garnolix.networkanalyzer.dialogs;

/**
 * The no-internet dialogs were closed.
 */
public class ConnectivityBus extends Bus<Void> {
}
