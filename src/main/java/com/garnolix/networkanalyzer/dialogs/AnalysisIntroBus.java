package com.garnolix.networkanalyzer.dialogs;

/**
 * Answer of the analysis intro prompt: true starts the analysis.
 */
public class AnalysisIntroBus extends Bus<Boolean> {
}
