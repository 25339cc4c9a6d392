package com.garnolix.networkanalyzer.slides;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * The end of the speed test, handed to the slide on the main thread.
 */
class SpeedTestCompleteCallback extends GarnoLixCallback<Void> implements Runnable {

    final SpeedtestSlide slide;

    SpeedTestCompleteCallback(SpeedtestSlide slide) {
        this.slide = slide;
    }

    @Override
    public void onResponse(Void result) {
        // Posts itself, so complete runs on the main thread.
        getHandler().post(this);
    }

    @Override
    public void run() {
        slide.complete();
    }
}
