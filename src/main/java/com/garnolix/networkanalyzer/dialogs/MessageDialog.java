package com.garnolix.networkanalyzer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.garnolix.networkanalyzer.a.ApplicationComponent;
import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;

/**
 * A message with up to two buttons, or with a spinner when it has no button. It cannot be
 * cancelled, so a button (or the code that showed it) is the only way to close it.
 */
abstract class MessageDialog extends DialogFragment implements DialogInterface.OnClickListener {

    private final int message;
    private final int positive;
    private final int negative;

    MessageDialog(int message, int positive, int negative) {
        this.message = message;
        this.positive = positive;
        this.negative = negative;
        // Set in the constructor so it already holds when the dialog is first shown. Back presses
        // and outside taps do nothing.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity()).setMessage(message);
        // Zero means a spinner takes the place of the positive button. A negative button is still
        // added if one is given.
        if (positive == 0) {
            builder.setView(new ProgressBar(requireActivity()));
        } else {
            builder.setPositiveButton(positive, this);
        }
        if (negative != 0) {
            builder.setNegativeButton(negative, this);
        }
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Anything other than the positive button counts as false.
        onAnswer(which == DialogInterface.BUTTON_POSITIVE);
    }

    /** A button was pressed; the dialog closes itself afterwards. */
    void onAnswer(boolean positive) {
    }

    ApplicationComponent component() {
        // Needs an attached activity, and the application must implement
        // ApplicationComponentProvider, or the cast throws.
        return ((ApplicationComponentProvider) requireActivity().getApplication()).getApplicationComponent();
    }
}
