/*
 * Runs startup work for the splash screen in order: it initialises FaceManager with the
 * application and then asks the activity to request the configuration.
 */
package com.rentelix.home.main;

import com.rentelix.home.forum.FaceManager;

class SplashInitTask implements Runnable {
    final SplashActivity activity;

    SplashInitTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FaceManager.getInstance().init(activity.getApplication());
        activity.requestConfig();
    }
}
