/*
 * Writes a failed Volley request to the error log under the tag "TAG", with message and stack
 * trace; the user sees nothing.
 */
package com.rentelix.home.main;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SelSpaceNewErrorLogger implements Response.ErrorListener {
    final SelSpaceNewActivity activity;

    SelSpaceNewErrorLogger(SelSpaceNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", error.getMessage(), error);
    }
}
