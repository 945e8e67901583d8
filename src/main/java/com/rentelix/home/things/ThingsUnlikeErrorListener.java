/*
 * Volley error callback for an unlike request from ThingsActivity; it shows a short toast with the
 * error appended to a fixed prefix and leaves the row unchanged.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ThingsUnlikeErrorListener implements Response.ErrorListener {
    final ThingsActivity activity;

    ThingsUnlikeErrorListener(ThingsActivity thingsactivity) {
        this.activity = thingsactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Toast.makeText(activity.context, "请求失败:" + volleyerror, Toast.LENGTH_SHORT).show();
    }
}
