/*
 * Success callback for a search request: the response is cast to a String, logged under a fixed
 * tag and passed to SearchThingsActivity.parseTags for parsing.
 */
package com.rentelix.home.things;

import android.util.Log;

import com.android.volley.Response;

class SearchResponseListener implements Response.Listener {
    final SearchThingsActivity activity;

    SearchResponseListener(SearchThingsActivity searchthingsactivity) {
        this.activity = searchthingsactivity;
    }

    @Override
    public void onResponse(Object obj) {
        handleSearch((String) obj);
    }

    public void handleSearch(String s) {
        Log.d("TAG", s);
        activity.parseTags(s);
    }
}
