/*
 * Wraps one private SharedPreferences file that holds session values: the API key, client id and
 * config, username, EULA and analysis flags, and camera and flash settings. Setters write one key
 * each with commit(), which saves synchronously, and getters fall back to null, false or 0 when a
 * key is missing. Two static flags affect every instance: usePlaceholder makes getUsername return
 * a fixed string in place of the stored name.
 */
package com.garnolix.networkanalyzer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class SessionStore {
    /**
     * When true, getUsername skips preferences and returns the fixed placeholder.
     */
    public static boolean usePlaceholder = false;
    /**
     * When set, the username slide is shown even when a username is stored.
     */
    public static boolean forceUsernameSlide = false;
    private final SharedPreferences preferences;

    public SessionStore(Context context) {
        preferences = context.getSharedPreferences("GarnoLixNetworkAnalyzerPreferences", Context.MODE_PRIVATE);
    }

    int getCurrentCamera() {
        return preferences.getInt("CURRENT_CAMERA", 0);
    }

    void setCurrentCamera(int facing) {
        preferences.edit().putInt("CURRENT_CAMERA", facing).commit();
    }

    @SuppressLint("CommitPrefEdits")
    public void setApiKey(String apiKey) {
        preferences.edit().putString("API_KEY", apiKey).commit();
    }

    @SuppressLint("CommitPrefEdits")
    void setClientId(UUID clientId) {
        preferences.edit().putString("CLIENT_ID", clientId.toString()).commit();
    }

    public void setClientConfig(JSONObject clientConfig) {
        // A null config is ignored. Any config already stored stays in place and is not removed.
        if (clientConfig != null) {
            preferences.edit().putString("CLIENT_CONFIG", clientConfig.toString()).commit();
        }
    }

    @SuppressLint("CommitPrefEdits")
    void setEulaAccepted(boolean eulaAccepted) {
        preferences.edit().putBoolean("HAS_ACCEPTED_EULA", eulaAccepted).commit();
    }

    public String getApiKey() {
        return preferences.getString("API_KEY", null);
    }

    @SuppressLint("CommitPrefEdits")
    void setUsername(String username) {
        preferences.edit().putString("USERNAME", username).commit();
    }

    @SuppressLint("CommitPrefEdits")
    void setAnalysisCompleted(boolean completed) {
        preferences.edit().putBoolean("ANALYSIS_COMPLETED", completed).commit();
    }

    public JSONObject getClientConfig() {
        // Returns null both when nothing is stored and when the stored text is not valid JSON. The
        // parse error is only printed.
        String json = preferences.getString("CLIENT_CONFIG", null);
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException jse) {
            jse.printStackTrace();
            return null;
        }
    }

    void setHasRunScan(boolean hasRunScan) {
        preferences.edit().putBoolean("HAS_RUN_SCAN", hasRunScan).commit();
    }

    public UUID getClientId() {
        String clientId = preferences.getString("CLIENT_ID", null);
        if (clientId != null) {
            // UUID.fromString throws IllegalArgumentException for a malformed stored value, and it
            // is not caught here.
            return UUID.fromString(clientId);
        }

        return null;
    }

    /**
     * Returns null when no admin key is stored.
     */
    UUID getAdminKey() {
        String adminKey = preferences.getString("ADMIN_KEY", null);
        return adminKey == null ? null : UUID.fromString(adminKey);
    }

    void setFlashMode(boolean flashMode) {
        preferences.edit().putBoolean("FLASH_MODE", flashMode).commit();
    }

    public String getUsername() {
        if (usePlaceholder) {
            return "PLCEHLDR";
        }
        // Returns null until setUsername has stored a name.
        return preferences.getString("USERNAME", null);
    }

    boolean isEulaAccepted() {
        return preferences.getBoolean("HAS_ACCEPTED_EULA", false);
    }

    boolean isFlashMode() {
        return preferences.getBoolean("FLASH_MODE", false);
    }

}
