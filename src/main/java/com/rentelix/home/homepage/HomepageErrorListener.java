/*
 * Volley error callback for the home page data request: it closes the loading dialog opened for
 * the request and logs the error with its stack trace under the tag TAG.
 */
package com.rentelix.home.homepage;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.rentelix.home.defineview.LoadingDialog;

class HomepageErrorListener implements Response.ErrorListener {

    final HomePageActivity activity;

    HomepageErrorListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LoadingDialog.dismiss(activity.mContext);
        Log.e("TAG", error.getMessage(), error);
    }
}
