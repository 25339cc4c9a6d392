// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    private final List<LocalVideoTrack> videoTracks = new ArrayList<>();

    public boolean publishTrack(LocalVideoTrack track) {
        return videoTracks.add(track);
    }

    public List<LocalVideoTrack> getLocalVideoTracks() {
        return videoTracks;
    }
}
