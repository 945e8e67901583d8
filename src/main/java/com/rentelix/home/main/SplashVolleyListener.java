/*
 * Handles the reply to the configuration request. Status 1 passes the data to parseConfig; any
 * other status skips parsing and goes straight to gotoNextPage.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class SplashVolleyListener implements VolleyEventListener {
    final SplashActivity activity;

    SplashVolleyListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String tag, String url, int requestCode, int status, String info, String data, HashMap map) {
        if (status == 1) {
            activity.parseConfig(data, status);
        } else {
            activity.gotoNextPage();
        }
    }
}
