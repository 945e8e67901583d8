/*
 * General Volley error callback that shows a short toast of the request-failed text followed by
 * the error's string form; it changes no activity state.
 */
package com.rentelix.home.homepage;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RequestErrorToastListener implements Response.ErrorListener {

    final HomePageActivity activity;

    RequestErrorToastListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.mContext, "请求失败:" + error, Toast.LENGTH_SHORT).show();
    }
}
