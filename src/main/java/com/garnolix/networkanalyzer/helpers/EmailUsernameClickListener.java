package com.garnolix.networkanalyzer.helpers;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garnolix.networkanalyzer.R;

/**
 * Opens an email carrying the username; address and subject come from the config labels
 * headerEmailAddress and headerEmailSubject. Built before injection, so fields are read on click.
 */
class EmailUsernameClickListener implements View.OnClickListener {
    final UserHeaderBinder binder;

    EmailUsernameClickListener(UserHeaderBinder binder) {
        this.binder = binder;
    }

    @Override
    public void onClick(View v) {
        String address = binder.localizer.getString("headerEmailAddress", R.string.header_email_address);
        String subject = binder.localizer.getString("headerEmailSubject", R.string.header_email_subject);
        // SENDTO with a mailto URI limits the chooser to email apps; Uri.fromParts encodes the
        // address.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null));
        // The username follows the subject after one space, e.g. "Help" and "u42" give "Help u42".
        intent.putExtra(Intent.EXTRA_SUBJECT, subject + " " + binder.session.getUsername());
        binder.activity.startActivity(intent);
    }
}
