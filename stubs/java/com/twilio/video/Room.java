// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;
import android.os.Handler;

/** A room that connects and disconnects on the main looper and reports each to its listener. */
public class Room {
    final Handler handler;
    private final Listener listener;
    private LocalParticipant localParticipant;
    private boolean disconnected;

    Room(Context context, Listener listener) {
        this.handler = new Handler(context.getMainLooper());
        this.listener = listener;
    }

    void connected() {
        if (!disconnected) {
            localParticipant = new LocalParticipant();
            listener.onConnected(this);
        }
    }

    /** Null until the room is connected. */
    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    public void disconnect() {
        if (!disconnected) {
            disconnected = true;
            localParticipant = null;
            handler.post(() -> listener.onDisconnected(this, null));
        }
    }

    public interface Listener {
        void onConnected(Room room);

        void onDisconnected(Room room, TwilioException e);
    }
}
