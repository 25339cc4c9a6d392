package com.garnolix.networkanalyzer;

/**
 * Confirm button of the test screen's live-view permissions dialog; it only closes the dialog, as
 * UnableToStartConfirmListener does.
 */
class PermissionsConfirmListener extends UnableToStartConfirmListener {

    PermissionsConfirmListener(DialogTestActivity activity) {
        // The activity only satisfies the parent constructor, which does not keep it.
        super(activity);
    }
}
