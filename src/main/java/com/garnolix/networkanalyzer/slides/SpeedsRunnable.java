package com.garnolix.networkanalyzer.slides;

/**
 * Shows measured speeds on the speed-test slide; posted to the main thread.
 */
class SpeedsRunnable implements Runnable {

    final SpeedtestSlide slide;
    final double downloadMbps;
    final double uploadMbps;

    SpeedsRunnable(SpeedtestSlide slide, double downloadMbps, double uploadMbps) {
        this.slide = slide;
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
    }

    @Override
    public void run() {
        // The speeds were captured when this was posted, so later reports cannot change what this
        // run shows.
        slide.showSpeeds(downloadMbps, uploadMbps);
    }
}
