package com.rentelix.home.homepage;

import android.util.Log;

import com.a.a.Response;
import com.a.a.VolleyError;

class GroupBuyErrorListener implements Response.ErrorListener {

    final GroupBuyActivity activity;

    GroupBuyErrorListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged; the screen shows no failure state from here.
        Log.e("TAG", error.getMessage(), error);
    }
}
