package com.garnolix.androidsdk;

/**
 * SKELETON: The network analysis of the Wi-Fi (owner: J3).
 */
class Analysis {

    final GarnoLixApi api;

    Analysis(GarnoLixApi api) {
        this.api = api;
    }

    void start(GarnoLixAnalysisHandler handler) { }

    void setCheckForBatterySaver(boolean check) { }
}
