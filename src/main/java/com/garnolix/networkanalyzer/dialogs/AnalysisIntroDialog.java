/*
 * Shows the analysis intro message with start and cancel buttons, and posts the boolean answer to
 * the app-wide AnalysisIntroBus for its registered callback.
 */
package com.garnolix.networkanalyzer.dialogs;

import com.garnolix.networkanalyzer.R;

/**
 * Asks before the analysis starts.
 */
public class AnalysisIntroDialog extends MessageDialog {

    public AnalysisIntroDialog() {
        super(R.string.dialog_analysis_intro, R.string.main_start, R.string.main_cancel);
    }

    @Override
    void onAnswer(boolean positive) {
        component().analysisIntroBus().post(positive);
    }
}
