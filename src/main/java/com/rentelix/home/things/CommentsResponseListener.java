/*
 * Success callback for the comment-list request: it casts the Volley response to a String, logs it
 * and hands it to onCommentsLoaded, which parses and appends the page.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;

class CommentsResponseListener implements Response.Listener {
    final ThingsDetailActivity activity;

    CommentsResponseListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleComments((String) obj);
    }

    public void handleComments(String s) {
        Log.d("TAG", s);
        activity.onCommentsLoaded(s);
    }
}
