package com.garnolix.networkanalyzer.dialogs;

/**
 * A listener on a bus that several screens may listen to at once.
 */
public interface BusClientCallback<T> {

    void onEvent(T event);
}
