package com.garnolix.networkanalyzer.helpers;

import android.content.ClipData;
import android.view.View;
import android.widget.Toast;

import com.garnolix.networkanalyzer.R;

/**
 * Copies the username to the clipboard; built before injection, so the binder's fields are read
 * only on click.
 */
class CopyUsernameClickListener implements View.OnClickListener {
    final UserHeaderBinder binder;

    CopyUsernameClickListener(UserHeaderBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        // Replaces whatever was on the clipboard; "username" is the clip's description, not its
        // text.
        binder.clipboardManager.setPrimaryClip(ClipData.newPlainText("username", binder.session.getUsername()));
        // The activity is read from the binder at click time, after injection has filled it.
        Toast.makeText(binder.activity, R.string.header_username_copied, Toast.LENGTH_SHORT).show();
    }
}
