package com.garnolix.networkanalyzer;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnolix.networkanalyzer.a.BaseActivity;

/**
 * Shows a web page that the support agent opened; a page pushed while the screen is on top
 * replaces it.
 */
public class OpenUrlActivity extends BaseActivity {

    WebView webView;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        setContentView(R.layout.activity_open_url);
        webView = findViewById(R.id.open_url_web_view);
        // Links open inside the screen, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        // When initial is true the intent is left as it is, since the url was read from it.
        loadUrl(getIntent().getStringExtra("REMOTE_CONTROL_OPEN_URL"), true);
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * A page pushed later (initial false) becomes the screen's url, so a recreated screen shows it.
     */
    public void loadUrl(String url, boolean initial) {
        if (!initial) {
            getIntent().putExtra("REMOTE_CONTROL_OPEN_URL", url);
        }
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Sent before the screen finishes; RemoteActionEndReceiver ends the remote action on a
        // *_TERMINATE broadcast.
        sendBroadcast(new Intent("OPEN_URL_TERMINATE"));
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Sent on every resume, not only the first. ScreenOpenedReceiver lifts MainActivity's
        // pause suppression when it gets OPEN_URL.
        sendBroadcast(new Intent("OPEN_URL"));
    }
}
