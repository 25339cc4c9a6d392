package com.garnolix.networkanalyzer;

/**
 * Confirm button of the test screen's start-over dialog; it only closes the dialog, as
 * UnableToStartConfirmListener does.
 */
class StartOverConfirmListener extends UnableToStartConfirmListener {

    StartOverConfirmListener(DialogTestActivity activity) {
        // Adds nothing; a click dismisses the dialog through the parent onClick.
        super(activity);
    }
}
