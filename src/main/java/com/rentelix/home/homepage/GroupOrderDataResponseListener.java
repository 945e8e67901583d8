/*
 * Volley success listener for the group order screen. It logs the raw response under "TAG" and
 * passes it to the activity's parseData.
 */
package com.rentelix.home.homepage;

import android.util.Log;

import com.android.volley.Response;

class GroupOrderDataResponseListener implements Response.Listener<String> {

    final GroupOrderActivity activity;

    GroupOrderDataResponseListener(GroupOrderActivity a) {
        this.activity = a;
    }

    @Override
    public void onResponse(String response) {
        Log.d("TAG", response);
        activity.parseData(response);
    }
}
