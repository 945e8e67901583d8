/*
 * Error callback for a search request from SearchThingsActivity; it only logs the Volley error
 * with its message under a fixed tag, so parseTags is not called.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SearchErrorListener implements Response.ErrorListener {
    final SearchThingsActivity activity;

    SearchErrorListener(SearchThingsActivity searchthingsactivity) {
        this.activity = searchthingsactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Log.e("TAG", volleyerror.getMessage(), volleyerror);
    }
}
