package com.garnolix.networkanalyzer.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.garnolix.androidsdk.GarnoLixAnalysisHandler;
import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.networkanalyzer.ResultCallback;
import com.garnolix.networkanalyzer.SessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * The app's single front to the GarnoLix SDK and to event logging. Events always go to Firebase,
 * and to the service once a session is started; every SDK request needs a started session.
 */
public class Analytics {

    private final Context context;
    final SessionStore session;
    private final FirebaseAnalytics firebaseAnalytics;
    /**
     * This is null until a session starts. Logging then skips the service, but every SDK request
     * below needs it set.
     */
    GarnoLixApi api;
    private String apiKey;
    /**
     * Holds the session id given at start; identify passes its user id here as the session id.
     */
    private UUID userId;

    public Analytics(Context context, SessionStore session) {
        this.context = context;
        this.session = session;
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void logEvent(String event) {
        log(event, null);
    }

    public void trackEvent(String event) {
        logEvent(event);
    }

    public void trackState(String state) {
        logEvent(state);
    }

    public void trackStateWithValue(String state, String value) {
        log(state, value);
    }

    public void logMessage(String message) {
        log("message", message);
    }

    private void log(String event, String value) {
        Bundle params = new Bundle();
        // Without a value, the event goes to Firebase with an empty bundle and to the service with
        // null.
        if (value != null) {
            params.putString("value", value);
        }
        firebaseAnalytics.logEvent(event, params);
        if (api != null) {
            api.sendEvent(event, value);
        }
    }

    public void startSession(String apiKey) {
        startSession(apiKey, null);
    }

    /** Without a session id the SDK starts a new one. */
    public void startSession(String apiKey, UUID sessionId) {
        // Stored so that start() and resumeSession reopen the same session.
        this.apiKey = apiKey;
        this.userId = sessionId;
        api = sessionId == null ? GarnoLixApi.getInstance(context, apiKey)
                : GarnoLixApi.getInstance(context, apiKey, sessionId);
    }

    public void start(String apiKey) {
        startSession(apiKey);
    }

    public void start(String apiKey, UUID sessionId) {
        startSession(apiKey, sessionId);
    }

    /** Starts the session with the credentials given to setCredentials. */
    public void start() {
        startSession(apiKey, userId);
    }

    /**
     * This only stores the credentials; nothing reaches the SDK until start() or resumeSession().
     */
    public void setCredentials(String apiKey, UUID userId) {
        this.apiKey = apiKey;
        this.userId = userId;
    }

    public void identify(UUID userId) {
        // The user id becomes the session id, and the key comes from the stored session, not from
        // setCredentials.
        startSession(session.getApiKey(), userId);
    }

    /** The admin key names the agent who asked for this session; it is reported as an event. */
    public void identify(UUID userId, UUID adminKey) {
        identify(userId);
        // Logged after identify, so the event also reaches the newly started session.
        log("identify-admin", adminKey.toString());
    }

    /** Starts the last session again; nothing happens when none was started. */
    public void resumeSession() {
        if (apiKey != null) {
            start();
        }
    }

    /** Fetches the client config (stored in the session), then the username. */
    public void requestConfig(ResultCallback<String> usernameCallback) {
        api.requestClientConfig(new ConfigUsernameCallback(this, usernameCallback));
    }

    /** Fetches a fresh client config, then starts the SDK analysis that reports to the handler. */
    public void requestConfig(GarnoLixAnalysisHandler handler) {
        api.requestClientConfig(new ConfigAnalysisCallback(this, handler));
    }

    public void requestUsername(ResultCallback<String> usernameCallback) {
        api.requestUsername(new ResultAdapter<>(usernameCallback));
    }

    public void requestSpeedtestConfig(ResultCallback<JSONObject> callback) {
        api.requestSpeedtestConfig(new ResultAdapter<>(callback));
    }

    /** Merges the config sent by remote control into the stored client config. */
    public void applyRemoteConfig(JSONObject config, ResultCallback<Boolean> callback) {
        JSONObject clientConfig = session.getClientConfig();
        if (clientConfig == null) {
            clientConfig = new JSONObject();
        }
        try {
            // Keys from config overwrite keys of the same name, and other stored keys stay.
            // Example: stored {a:1,b:2} plus {b:3} gives {a:1,b:3}.
            for (Iterator<String> keys = config.keys(); keys.hasNext(); ) {
                String key = keys.next();
                clientConfig.put(key, config.get(key));
            }
        } catch (JSONException e) {
            // On failure nothing is stored to the session and the callback gets false.
            callback.onResult(false);
            return;
        }
        session.setClientConfig(clientConfig);
        callback.onResult(true);
    }

    public void sendPhoto(Bitmap photo, GarnoLixCallback<Boolean> callback) {
        api.sendPhoto(photo, session.getUsername(), callback);
    }

    /** False (battery saver stays on at the user's choice) stops the SDK warning about it. */
    public void setAnalysisActive(boolean active) {
        api.setCheckForBatterySaver(active);
    }

    public String getTestId() {
        return api.getTestId();
    }

    public String getUsername() {
        return session.getUsername();
    }

    public boolean isWifiConnected() {
        return api.isWifiConnected();
    }
}
