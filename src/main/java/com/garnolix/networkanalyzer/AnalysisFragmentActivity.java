/*
 * Shows the running-analysis screen: it binds the user header, shows a thickened progress bar, and
 * gives the top layout weight 6 in portrait and 5 in landscape. onCreate injects dependencies,
 * registers resultListener on the ResultBus, identifies the client to analytics and passes the
 * intent's remote-control JSON to the tracker. Each onResume posts refreshTask on a new Handler
 * and onPause removes it, so the task runs only while the screen is resumed. Back moves the task
 * to the background instead of closing the screen.
 */
package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.dialogs.BusClientCallback;
import com.garnolix.networkanalyzer.dialogs.ResultBus;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisFragmentActivity extends BaseActivity {
    static String TAG = "ANALYSIS_FRAGMENT";
    ContentLoadingProgressBar progressBar;
    ImageView speedTestLogo;
    int stepIndex;
    ResultBus resultBus;
    Handler handler;
    /**
     * When true, onPause skips the pause analytics event.
     */
    boolean backgrounded = false;

    static int pollDelayMs = 500;
    Analytics tracker;


    SessionStore settings;
    UserHeaderBinder headerBinder;

    /**
     * Posted on the Handler built in onResume and removed again in onPause.
     */
    Runnable refreshTask = new SpeedTestAnimator(this);

    private final BusClientCallback<Void> resultListener = new AnalysisResultListener(this);

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background without finishing, so onDestroy does not run and
        // resultListener stays registered.
        moveTaskToBack(true);
    }

    private LinearLayout topLayout;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        Log.d(TAG, "onconfig changed");
        LinearLayout.LayoutParams params;
        // Any orientation other than portrait or landscape returns before setLayoutParams and
        // keeps the current params.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 6);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d("TAG", "land");
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
                break;
            default:
                return;
        }
        topLayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the header, bus, settings and tracker fields below are used; until then
        // they are null.
        getComponent().inject(this);
        setContentView(R.layout.activity_analysis_fragment_running);

        headerBinder.bind(findViewById(R.id.header_username_wrapper));


        topLayout = findViewById(R.id.topll);

        speedTestLogo = findViewById(R.id.speed_test_running_logo);
        progressBar = findViewById(R.id.analysis_progress_bar_step_1);

        LinearLayout.LayoutParams params;
        // Uses the same weights as onConfigurationChanged, here for the orientation the activity
        // starts in; anything not portrait gets 5.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 6);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 5);
        }
        topLayout.setLayoutParams(params);


        // Listener is added here and removed when results arrive or the activity is destroyed.
        resultBus.addListener(resultListener);

        // Triples the bar's drawn height.
        progressBar.setScaleY(3f);
        progressBar.show();

        UUID adminKey = settings.getAdminKey();
        // The admin key goes to the tracker with the client id only when the session store has
        // one.
        if (adminKey != null) {
            tracker.identify(settings.getClientId(), adminKey);
        } else {
            tracker.identify(settings.getClientId());
        }

        Intent intent = getIntent();
        try {
            // Malformed JSON lands in the catch below: the error is logged and no remote config is
            // applied, but the screen still starts.
            JSONObject config = new JSONObject(intent.getStringExtra("REMOTE_CONTROL_ANALYSIS_CONFIG"));
            Log.d(TAG, "Client config obj is: " + config.toString());
            tracker.applyRemoteConfig(config, new RemoteConfigCallback(this));
        } catch (JSONException e) {
            Log.d(TAG, "Exception is: " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        resultBus.removeListener(resultListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Callbacks are removed before the handler is dropped, so refreshTask cannot fire after a
        // pause; onResume makes a fresh handler.
        handler.removeCallbacks(refreshTask);
        handler = null;

        if (!backgrounded) {
            tracker.trackEvent("pause");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        handler = new Handler();
        // Handler() binds to the calling thread's looper, which is the main thread here, so
        // refreshTask runs on the UI thread after 5 ms.
        handler.postDelayed(refreshTask, 5);

        tracker.trackEvent("screen-analysis-fragment");
        sendBroadcast(new Intent("START_ANALYSIS_FRAGMENT"));
    }
}
