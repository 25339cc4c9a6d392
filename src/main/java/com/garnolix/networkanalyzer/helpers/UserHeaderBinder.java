/*
 * Fills a header view with the session's username and wires its copy and email buttons.
 * ConfigStore's isEmailEnabled picks which button is shown and which listener a tap on the
 * username triggers. The fields are set by UserHeaderBinderMembersInjector and must be in place
 * before bind runs.
 */
package com.garnolix.networkanalyzer.helpers;

import android.app.Activity;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.SessionStore;

public class UserHeaderBinder {
    ConfigStore localizer;
    SessionStore session;
    ClipboardManager clipboardManager;
    HeaderActions headerActions;
    Activity activity;

    /**
     * Created once per binder with this passed in, so every bind call reuses the same two
     * listeners.
     */
    private View.OnClickListener copyClickListener = new CopyUsernameClickListener(this);
    private View.OnClickListener emailClickListener = new EmailUsernameClickListener(this);

    public void bind(View headerWrapper) {
        if (headerWrapper == null) {
            return;
        }

        // The wrapper must contain all three views, since none of the lookups is checked for null.
        TextView usernameText = headerWrapper.findViewById(R.id.header_text_username);
        View clipboardButton = headerWrapper.findViewById(R.id.header_button_clipboard);
        View emailButton = headerWrapper.findViewById(R.id.header_button_email);
        
        usernameText.setText(session.getUsername());
        if (localizer.isEmailEnabled()) {
            clipboardButton.setVisibility(View.GONE);
            emailButton.setVisibility(View.VISIBLE);
            usernameText.setOnClickListener(emailClickListener);
        } else {
            clipboardButton.setVisibility(View.VISIBLE);
            emailButton.setVisibility(View.GONE);
            usernameText.setOnClickListener(copyClickListener);
        }
        // Both buttons get listeners whatever their visibility, so a later visibility change needs
        // no rebinding.
        clipboardButton.setOnClickListener(copyClickListener);
        emailButton.setOnClickListener(emailClickListener);
    }
}
