/*
 * Forwards a pay-check reply to PayOrderActivity.onPayCheckResponse with the result code, the key
 * given at construction and the reply's sub-tag; the response body is not passed on.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class PayOrderDataCallback implements VolleyEventListener {
    final PayOrderActivity activity;
    private final String key;

    PayOrderDataCallback(PayOrderActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method, int resultCode, String subTag, String res, HashMap param) {
        activity.onPayCheckResponse(resultCode, key, subTag);
    }
}
