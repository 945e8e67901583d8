/*
 * Volley error listener that only logs the error message and stack trace under "TAG"; nothing on
 * screen changes.
 */
package com.rentelix.home.homepage;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GroupBuyErrorListener implements Response.ErrorListener {

    final GroupBuyActivity activity;

    GroupBuyErrorListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
