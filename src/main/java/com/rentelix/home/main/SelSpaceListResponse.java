/*
 * Casts the Volley response to String and passes it unchanged to
 * SelSpaceActivity.handleBindResponse, which does all of the parsing. handleListResponse can also
 * be called directly with a string.
 */
package com.rentelix.home.main;

import com.android.volley.Response;

class SelSpaceListResponse implements Response.Listener {
    final SelSpaceActivity activity;

    SelSpaceListResponse(SelSpaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleListResponse((String) response);
    }

    public void handleListResponse(String response) {
        activity.handleBindResponse(response);
    }
}
