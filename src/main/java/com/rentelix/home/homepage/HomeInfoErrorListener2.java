/*
 * Error listener for the home info request that ignores every Volley error, so a failure shows
 * nothing to the user.
 */
package com.rentelix.home.homepage;

class HomeInfoErrorListener2 implements com.android.volley.Response.ErrorListener {
    final HomePageActivity activity;

    HomeInfoErrorListener2(HomePageActivity act) {
        activity = act;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
    }
}
