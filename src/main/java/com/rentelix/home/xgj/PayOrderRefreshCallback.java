/*
 * Forwards a network reply to PayOrderActivity.onCancelResponse with the result code and the index
 * fixed at construction; the response body and sub-tag are dropped.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class PayOrderRefreshCallback implements VolleyEventListener {
    private final int index;
    final PayOrderActivity activity;

    PayOrderRefreshCallback(PayOrderActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method, int resultCode, String subTag, String res, HashMap param) {
        activity.onCancelResponse(resultCode, index);
    }
}
