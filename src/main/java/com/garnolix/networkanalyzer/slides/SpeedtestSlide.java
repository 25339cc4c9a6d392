package com.garnolix.networkanalyzer.slides;

import android.view.View;
import android.widget.TextView;

import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;

import org.json.JSONObject;

/**
 * Download and upload speed after the analysis; its button moves on to the finished slide.
 */
public class SpeedtestSlide extends Slide {

    private ResultCallback<Void> advanceCallback;
    JSONObject config;
    private double downloadMbps;
    private double uploadMbps;

    public SpeedtestSlide() {
        super(R.layout.slide_speedtest);
    }

    public void setAdvanceCallback(ResultCallback<Void> advanceCallback) {
        this.advanceCallback = advanceCallback;
    }

    /** The speed-test servers the service named. Running the test against them is still to come. */
    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void showSpeeds(double downloadMbps, double uploadMbps) {
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
        changed();
    }

    @Override
    public void reset() {
        showSpeeds(0, 0);
    }

    @Override
    void update() {
        this.<TextView>find(R.id.speedtest_result).setText(
                getString(R.string.slide_speedtest_result, downloadMbps, uploadMbps));
    }

    @Override
    public void onClick(View v) {
        advanceCallback.onResult(null);
    }
}
