/*
 * Error callback for the detail GET from loadDetail; it only logs the error, so onDetailLoaded
 * never runs and the header, adapter and comments are not built.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DetailErrorListener implements Response.ErrorListener {
    final ThingsDetailActivity activity;

    DetailErrorListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Log.e("TAG", volleyerror.getMessage(), volleyerror);
    }
}
