package com.garnolix.networkanalyzer;

/**
 * Cancel button of the test screen's start-over dialog; it only closes the dialog, as
 * UnableToStartConfirmListener does.
 */
class StartOverCancelListener extends UnableToStartConfirmListener {

    StartOverCancelListener(DialogTestActivity activity) {
        // Adds nothing; a click dismisses the dialog through the parent onClick.
        super(activity);
    }
}
