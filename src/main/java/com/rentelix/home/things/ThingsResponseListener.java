/*
 * Success callback for the ThingsActivity list request: the response is cast to a String, logged
 * and passed to parseThings.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;

class ThingsResponseListener implements Response.Listener {
    final ThingsActivity activity;

    ThingsResponseListener(ThingsActivity thingsactivity) {
        this.activity = thingsactivity;
    }

    @Override
    public void onResponse(Object response) {
        handleThings((String) response);
    }

    public void handleThings(String s) {
        Log.d("TAG", s);
        activity.parseThings(s);
    }
}
