/*
 * Runnable that moves the splash screen on to the main screen by calling goToMain.
 */
package com.garnolix.networkanalyzer;

class SplashContinueRunnable implements Runnable {

    final SplashActivity activity;

    SplashContinueRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.goToMain();
    }

}
