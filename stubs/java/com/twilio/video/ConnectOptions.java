// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import java.util.List;

public class ConnectOptions {
    String token;
    String roomName;
    List<LocalVideoTrack> videoTracks;

    public static class Builder {
        private final ConnectOptions options = new ConnectOptions();

        public Builder(String token) {
            options.token = token;
        }

        public Builder roomName(String roomName) {
            options.roomName = roomName;
            return this;
        }

        public Builder videoTracks(List<LocalVideoTrack> videoTracks) {
            options.videoTracks = videoTracks;
            return this;
        }

        public ConnectOptions build() {
            return options;
        }
    }
}
