/*
 * Volley error callback for the home info request; it does nothing, so a failure leaves the screen
 * as it was.
 */
package com.rentelix.home.homepage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class HomeInfoErrorListener implements Response.ErrorListener {

    final HomePageActivity activity;

    HomeInfoErrorListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
