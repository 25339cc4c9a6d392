// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import android.content.Context;

public abstract class Video {
    /** Returns a room that connects on the main looper and then reports onConnected. */
    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(context, listener);
        room.handler.post(room::connected);
        return room;
    }
}
