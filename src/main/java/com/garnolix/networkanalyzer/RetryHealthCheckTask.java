/*
 * Task that HealthCheckCallback posts 500 ms after status 4. It resubmits the health check through
 * the activity's API and passes the activity's shared healthCheckCallback, so further status codes
 * return to the same handler.
 */
package com.garnolix.networkanalyzer;

import com.garnolix.androidsdk.SafeRunnable;

class RetryHealthCheckTask extends SafeRunnable {

    final HealthCheckCallback callback;

    RetryHealthCheckTask(HealthCheckCallback callback) {
        this.callback = callback;
    }

    @Override
    public void runSafely() {
        this.callback.activity.garnoLixApi.retryHealthCheckSubmission(this.callback.activity.healthCheckCallback);
    }
}
