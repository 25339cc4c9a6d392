package com.garnolix.networkanalyzer.slides;

import android.util.Pair;

import com.garnolix.androidsdk.GarnoLixCallback;

/**
 * The periodic download and upload speeds while the test runs, shown on the slide.
 */
class ProgressSpeedsCallback extends GarnoLixCallback<Pair<Double, Double>> {

    final SpeedtestSlide slide;

    ProgressSpeedsCallback(SpeedtestSlide slide) {
        this.slide = slide;
    }

    @Override
    public void onResponse(Pair<Double, Double> speeds) {
        // first is the download speed and second the upload speed, in SpeedsRunnable's argument
        // order.
        getHandler().post(new SpeedsRunnable(slide, speeds.first, speeds.second));
    }
}
