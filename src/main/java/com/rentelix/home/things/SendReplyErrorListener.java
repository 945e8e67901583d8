/*
 * Error callback for the reply POST made in sendReply; it shows a short toast with the error
 * appended and leaves the reply dialog and its typed text as they are.
 */
package com.rentelix.home.things;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SendReplyErrorListener implements Response.ErrorListener {
    final ThingsDetailActivity activity;

    SendReplyErrorListener(ThingsDetailActivity thingsdetailactivity) {
        this.activity = thingsdetailactivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyerror) {
        Toast.makeText(activity.context, "请求失败:" + volleyerror, Toast.LENGTH_SHORT).show();
    }
}
