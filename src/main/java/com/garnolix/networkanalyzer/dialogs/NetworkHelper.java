package com.garnolix.networkanalyzer.dialogs;

import androidx.fragment.app.DialogFragment;

/**
 * Built by the dialog test screen; no screen shows it yet.
 */
public class NetworkHelper extends DialogFragment {
}
