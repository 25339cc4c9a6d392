/*
 * Routes the launcher to MainActivity. onCreate injects its fields and calls loadInitialData.
 * Without a stored API key, loadInitialData goes straight to MainActivity. With a key, it posts a
 * 3000 ms delayed runnable once and asks the API for the client config through
 * SplashConfigCallback. Two flags make repeat calls harmless: continuePosted keeps the delay from
 * being posted twice, and mainStarted lets goToMain start MainActivity and finish the splash only
 * on its first call.
 */
package com.garnolix.networkanalyzer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.garnolix.androidsdk.GarnoLixApi;
import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.Analytics;
import com.garnolix.networkanalyzer.helpers.ConfigStore;

/**
 * Launcher screen: with a stored API key it fetches the client config, then opens MainActivity;
 * after 3 seconds it goes on without the config.
 */
public class SplashActivity extends BaseActivity {

    Context context;
    InputMethodManager inputMethods;
    Analytics analytics;
    ConfigStore featureFlags;
    SessionStore session;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the delayed runnable runs there.
     */
    Handler handler = new Handler();
    private boolean continuePosted;
    private boolean mainStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        setContentView(R.layout.activity_splash);
        loadInitialData();
    }

    void loadInitialData() {
        // After MainActivity has started, a further call neither posts a timer nor sends another
        // config request.
        if (mainStarted) {
            return;
        }
        String apiKey = session.getApiKey();
        // First run: MainActivity obtains the key and the config itself.
        if (apiKey == null) {
            goToMain();
            return;
        }
        if (!continuePosted) {
            continuePosted = true;
            handler.postDelayed(new SplashContinueRunnable(this), 3000);
        }
        GarnoLixApi.getInstance(this, apiKey).requestClientConfig(new SplashConfigCallback(this));
    }

    void goToMain() {
        if (mainStarted) {
            return;
        }
        // Set before startActivity, so the second of two callers returns at the check above and
        // MainActivity is not started twice.
        mainStarted = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
