/*
 * Volley success callback that hands the raw home info response string to the activity's
 * parseHomeInfoData for parsing.
 */
package com.rentelix.home.homepage;

import com.android.volley.Response;

class HomeInfoResponseListener implements Response.Listener<String> {

    final HomePageActivity activity;

    HomeInfoResponseListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.parseHomeInfoData(response);
    }
}
