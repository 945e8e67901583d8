/*
 * Shows a failed Volley request on SelSpaceNewActivity as a short toast, with the error's string
 * form after the request-failed text.
 */
package com.rentelix.home.main;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SelSpaceNewErrorListener implements Response.ErrorListener {
    final SelSpaceNewActivity activity;

    SelSpaceNewErrorListener(SelSpaceNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.context, "请求失败:" + error, Toast.LENGTH_SHORT).show();
    }
}
