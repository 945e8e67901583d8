/*
 * Error callback for a ThingsActivity list request; it logs the Volley error with its message
 * under a fixed tag, and parseThings is not called.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThingsErrorListener implements Response.ErrorListener {
    final ThingsActivity activity;

    ThingsErrorListener(ThingsActivity thingsactivity) {
        this.activity = thingsactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Log.e("TAG", volleyerror.getMessage(), volleyerror);
    }
}
