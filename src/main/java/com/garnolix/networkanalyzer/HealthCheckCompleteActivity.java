/*
 * Screen shown after a completed health check: it injects its dependencies, binds the user header,
 * and wires the start-over button to StartOverClickListener.
 */
package com.garnolix.networkanalyzer;

import android.os.Bundle;

import com.garnolix.networkanalyzer.a.BaseActivity;
import com.garnolix.networkanalyzer.helpers.ConfigStore;
import com.garnolix.networkanalyzer.helpers.UserHeaderBinder;

public class HealthCheckCompleteActivity extends BaseActivity {

    ConfigStore configStore;
    SessionStore sessionStore;
    UserHeaderBinder headerBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before headerBinder is used two lines below.
        getComponent().inject(this);
        setContentView(R.layout.activity_health_check_complete);
        headerBinder.bind(findViewById(R.id.header_username_wrapper));
        findViewById(R.id.start_over_button).setOnClickListener(new StartOverClickListener(this));
    }
}
