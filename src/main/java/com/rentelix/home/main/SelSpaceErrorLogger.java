/*
 * Logs a failed Volley request at error level under the tag "TAG", with the error's message and
 * stack trace, and shows nothing to the user.
 */
package com.rentelix.home.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SelSpaceErrorLogger implements Response.ErrorListener {
    final SelSpaceActivity activity;

    SelSpaceErrorLogger(SelSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
