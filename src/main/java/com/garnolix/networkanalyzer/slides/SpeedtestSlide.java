package com.garnolix.networkanalyzer.slides;

import android.view.View;
import android.widget.TextView;

import com.garnolix.androidsdk.helpers.SpeedTester;
import com.garnolix.networkanalyzer.R;
import com.garnolix.networkanalyzer.ResultCallback;
import com.garnolix.networkanalyzer.a.ApplicationComponentProvider;
import com.garnolix.networkanalyzer.dialogs.TimerBus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Download and upload speed after the analysis. Once shown, it runs the speed test against the
 * servers of the speed-test config ({"servers": [{"host": "host:port", "name"}], "duration": ms}),
 * shows the speeds as they come, and moves on to the finished slide when the test is over. Without
 * servers no test runs, and its button moves on.
 */
public class SpeedtestSlide extends Slide {

    /** The length of the test when the config names none. */
    private static final int DEFAULT_DURATION_MS = 30000;

    private ResultCallback<Void> advanceCallback;
    JSONObject config;
    private SpeedTester tester;
    private TimerBus timerBus;
    private double downloadMbps;
    private double uploadMbps;

    public SpeedtestSlide() {
        super(R.layout.slide_speedtest);
    }

    public void setAdvanceCallback(ResultCallback<Void> advanceCallback) {
        this.advanceCallback = advanceCallback;
    }

    /** The speed-test config the service sent; null when it could not be fetched. */
    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void showSpeeds(double downloadMbps, double uploadMbps) {
        this.downloadMbps = downloadMbps;
        this.uploadMbps = uploadMbps;
        changed();
    }

    /** The test runs once per run of the slides, when the slide is first shown. */
    @Override
    public void onResume() {
        super.onResume();
        // A missing config or "servers" key skips the test.
        JSONArray list = config == null ? null : config.optJSONArray("servers");
        // A non-null tester means the test has already started this run, so later resumes do
        // nothing; only reset clears it. Without servers no tester is made and complete never
        // runs.
        if (tester != null || list == null || list.length() == 0) {
            return;
        }
        List<SpeedTester.Server> servers = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            SpeedTester.Server server = new SpeedTester.Server();
            server.host = list.optJSONObject(i).optString("host");
            server.name = list.optJSONObject(i).optString("name");
            servers.add(server);
        }
        // SpeedTester reports from its own threads, except for the periodic progress.
        tester = new SpeedTester(requireContext().getApplicationContext(), config.optInt("duration", DEFAULT_DURATION_MS), servers,
                new ServerSpeedsCallback(this), new SpeedTestCompleteCallback(this), new ProgressSpeedsCallback(this));
        tester.start();
        // The screen is kept on while the test runs.
        timerBus = ((ApplicationComponentProvider) requireActivity().getApplication()).getApplicationComponent().timerBus();
        timerBus.postStart();
    }

    /** Moves on only while the slide is shown; otherwise its button does. */
    void complete() {
        // Pairs with postStart in onResume, which always runs before a tester exists to complete.
        timerBus.postStop();
        if (isResumed()) {
            advanceCallback.onResult(null);
        }
    }

    @Override
    public void reset() {
        // Clearing the tester lets the next onResume start a fresh test.
        tester = null;
        showSpeeds(0, 0);
    }

    /** A speed not measured yet (-1, or NaN without samples) shows as 0. */
    @Override
    void update() {
        this.<TextView>find(R.id.speedtest_result).setText(
                getString(R.string.slide_speedtest_result, downloadMbps > 0 ? downloadMbps : 0, uploadMbps > 0 ? uploadMbps : 0));
    }

    @Override
    public void onClick(View v) {
        advanceCallback.onResult(null);
    }
}
