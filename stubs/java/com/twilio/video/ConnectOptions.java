// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import java.util.List;

/** The stand-in's room reads no options. */
public class ConnectOptions {

    public static class Builder {

        public Builder(String token) {
        }

        public Builder roomName(String roomName) {
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            return this;
        }

        public ConnectOptions build() {
            return new ConnectOptions();
        }
    }
}
