/*
 * Answers feature flags, labels and a button colour from the session's client config. Each answer
 * falls back to false, the string resource or no change when the config or the key is missing. The
 * flag getters, getString and applyTo all begin with SessionStore.getClientConfig, and
 * colorButtons walks the view tree under the root it is given. context and sessionInfo must be set
 * before any method runs.
 */
package com.garnolix.networkanalyzer.helpers;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garnolix.networkanalyzer.SessionStore;

import org.json.JSONObject;

/**
 * Flags, labels and branding from the stored client config (its keys are in the README), read on
 * every call because the fields are injected after construction.
 */
public class ConfigStore {

    Context context;
    SessionStore sessionInfo;

    /**
     * Gives false when there is no config or the key is absent; for example, a config of
     * {"speedtestEnabled":true} makes isSpeedtestEnabled() return true.
     */
    private boolean flag(String key) {
        JSONObject config = sessionInfo.getClientConfig();
        return config != null && config.optBoolean(key);
    }

    public boolean isEmailEnabled() { return flag("emailEnabled"); }

    public boolean isUsernameRequired() { return flag("usernameRequired"); }

    public boolean isInterceptFirstOptionEnabled() { return flag("interceptFirstOptionEnabled"); }

    public boolean isInterceptSecondOptionEnabled() { return flag("interceptSecondOptionEnabled"); }

    public boolean isInterceptThirdOptionEnabled() { return flag("interceptThirdOptionEnabled"); }

    public boolean isSelfHelpEnabled() { return flag("selfHelpEnabled"); }

    public boolean isSpeedtestEnabled() { return flag("speedtestEnabled"); }

    public boolean isRemoteControlEnabled() { return flag("remoteControlEnabled"); }

    public boolean isHealthCheckEnabled() { return flag("healthCheckEnabled"); }

    public boolean prefersVideoFit() { return flag("videoFitPreferred"); }

    public boolean requiresVideoFit() { return flag("videoFitRequired"); }

    /** The config's label for the key in "labels", else the string resource. */
    public String getString(String key, int resId) {
        JSONObject config = sessionInfo.getClientConfig();
        JSONObject labels = config == null ? null : config.optJSONObject("labels");
        // A missing config, a missing labels object or a missing key each falls through to the
        // resource string.
        String label = labels == null ? null : labels.optString(key, null);
        return label != null ? label : context.getString(resId);
    }

    /**
     * Same lookup as getString.
     */
    public String getLabel(String key, int resId) { return getString(key, resId); }

    /** Colours every button under root with the config's buttonColor; no-op without one. */
    public void applyTo(ViewGroup root) {
        JSONObject config = sessionInfo.getClientConfig();
        String color = config == null ? null : config.optString("buttonColor", null);
        if (color != null) {
            // Color.parseColor reads values such as "#FF0000", which paints every button red; it
            // throws IllegalArgumentException for a value it cannot parse.
            colorButtons(root, Color.parseColor(color));
        }
    }

    /**
     * Recursion reaches buttons at any depth in nested layouts. setBackgroundColor replaces each
     * button's background with a flat colour.
     */
    private void colorButtons(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                child.setBackgroundColor(color);
            } else if (child instanceof ViewGroup) {
                colorButtons((ViewGroup) child, color);
            }
        }
    }

    /**
     * Same as applyTo.
     */
    public void applyStyle(ViewGroup root) { applyTo(root); }
}
