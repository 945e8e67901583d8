/*
 * Error callback for the comment-list GET from loadComments; it only logs the Volley error, so
 * onCommentsLoaded is not called and the list and page stay as they were.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommentsErrorListener implements Response.ErrorListener {
    final ThingsDetailActivity activity;

    CommentsErrorListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Log.e("TAG", volleyerror.getMessage(), volleyerror);
    }
}
