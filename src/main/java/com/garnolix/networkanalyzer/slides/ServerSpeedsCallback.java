package com.garnolix.networkanalyzer.slides;

import com.garnolix.androidsdk.GarnoLixCallback;
import com.garnolix.androidsdk.helpers.SpeedTester;

/**
 * A server's measured speeds, from SpeedTester's threads to the slide on the main thread.
 */
class ServerSpeedsCallback extends GarnoLixCallback<SpeedTester.Server> {

    final SpeedtestSlide slide;

    ServerSpeedsCallback(SpeedtestSlide slide) {
        this.slide = slide;
    }

    @Override
    public void onResponse(SpeedTester.Server server) {
        // Each report replaces the speeds on screen, so the slide shows the latest server that
        // reported.
        getHandler().post(new SpeedsRunnable(slide, server.downloadMbps, server.uploadMbps));
    }
}
