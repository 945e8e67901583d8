/*
 * Success callback for the detail request: the response is cast to a String, logged and passed to
 * onDetailLoaded, which builds the list header and starts the first comment load.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;

class DetailResponseListener implements Response.Listener {
    final ThingsDetailActivity activity;

    DetailResponseListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onResponse(Object response) {
        handleDetail((String) response);
    }

    public void handleDetail(String s) {
        Log.d("TAG", s);
        activity.onDetailLoaded(s);
    }
}
