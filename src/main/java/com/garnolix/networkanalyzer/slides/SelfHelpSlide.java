/*
 * Holds a test id in a field and shows it in a text view through Slide's changed/update cycle;
 * reset clears it to null. The slide is also the dialog's listener, so its own buttons and the
 * dialog's confirm button all reach the same start-over callback.
 */
package com.garnolix.networkanalyzer.slides;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

/**
 * After the analysis: the test id to give to support, and start over. Back asks before starting
 * over.
 */
public class SelfHelpSlide extends Slide implements DialogInterface.OnClickListener {

    private ResultCallback<Void> startOverCallback;
    private String testId;

    public SelfHelpSlide() {
        super(R.layout.slide_self_help);
    }

    public void setStartOverCallback(ResultCallback<Void> startOverCallback) {
        this.startOverCallback = startOverCallback;
    }

    public void setTestId(String testId) {
        this.testId = testId;
        changed();
    }

    /**
     * Needs an attached activity, since requireActivity throws without one. Cancel has a null
     * listener, so it only dismisses the dialog.
     */
    public void goBack() {
        new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.self_help_start_over_message)
                .setPositiveButton(R.string.self_help_start_over_confirm, this)
                .setNegativeButton(R.string.self_help_start_over_cancel, null)
                .show();
    }

    @Override
    public void reset() {
        setTestId(null);
    }

    @Override
    void update() {
        this.<TextView>find(R.id.self_help_test_id).setText(testId);
    }

    /**
     * Only the positive button is wired to this listener, so which is not checked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        startOverCallback.onResult(null);
    }

    @Override
    public void onClick(View v) {
        startOverCallback.onResult(null);
    }
}
