// Stands in for the Twilio Video SDK, which is not served: only the members the app calls.
package com.twilio.video;

/** Publishes nowhere: no one watches the stand-in's room. */
public class LocalParticipant {

    public boolean publishTrack(LocalVideoTrack track) {
        return true;
    }
}
