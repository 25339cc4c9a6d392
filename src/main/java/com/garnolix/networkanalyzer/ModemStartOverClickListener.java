package com.garnolix.networkanalyzer;

import android.view.View;

/**
 * Start over on the modem-check done layout: closes the screen, which returns to the main screen.
 */
class ModemStartOverClickListener implements View.OnClickListener {

    final ModemCheckActivity activity;

    ModemStartOverClickListener(ModemCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is started here; the activity below in the back stack shows again.
        activity.finish();
    }

}
