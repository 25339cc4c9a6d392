package com.garnolix.networkanalyzer.dialogs;

/**
 * The no-Wi-Fi dialog was closed.
 */
public class NetworkBus extends Bus<Void> {
}
