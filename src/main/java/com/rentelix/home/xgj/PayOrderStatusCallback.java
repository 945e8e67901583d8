/*
 * Relays the reply to an order submission to PayOrderActivity.onOrderSubmitted, passing the body,
 * the result code and the tag chosen when the callback was built.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class PayOrderStatusCallback implements VolleyEventListener {

    final PayOrderActivity activity;
    private final String tag;

    PayOrderStatusCallback(PayOrderActivity activity, String tag) {
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String requestTag, int method, int resultCode,
                            String subTag, String res, HashMap param) {
        activity.onOrderSubmitted(res, resultCode, tag);
    }
}
