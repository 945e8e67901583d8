/*
 * Volley success listener that logs the raw response text under the "TAG" tag, then hands the
 * string to the activity's parseData.
 */
package com.rentelix.home.homepage;

import android.util.Log;

import com.android.volley.Response;

class GroupBuyDataResponseListener implements Response.Listener<String> {

    final GroupBuyActivity activity;

    GroupBuyDataResponseListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(String response) {
        Log.d("TAG", response);
        activity.parseData(response);
    }
}
