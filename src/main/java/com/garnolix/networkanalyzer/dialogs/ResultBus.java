/*
 * Sends an event with no payload to any number of listeners. The copy-on-write list lets post
 * iterate a snapshot, so listeners may add or remove themselves while an event is being delivered.
 */
package com.garnolix.networkanalyzer.dialogs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells every registered listener that new results are available.
 */
public class ResultBus {

    private final List<BusClientCallback<Void>> listeners = new CopyOnWriteArrayList<>();

    public void addListener(BusClientCallback<Void> listener) {
        listeners.add(listener);
    }

    public void removeListener(BusClientCallback<Void> listener) {
        listeners.remove(listener);
    }

    /**
     * Each listener receives null. A listener added twice is called twice, and removeListener
     * drops one of its registrations.
     */
    public void post() {
        for (BusClientCallback<Void> listener : listeners) {
            listener.onEvent(null);
        }
    }
}
