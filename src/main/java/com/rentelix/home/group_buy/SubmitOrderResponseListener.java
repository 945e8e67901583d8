/*
 * Handles the order submission response by closing the loading dialog and passing the response
 * text s3, the integer j and the order number fixed at construction to
 * GroupBuyActivity.handleSubmitResult.
 */
package com.rentelix.home.group_buy;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class SubmitOrderResponseListener implements VolleyEventListener {
    final GroupBuyActivity activity;
    final private String orderNo;

    SubmitOrderResponseListener(GroupBuyActivity activity, String orderNo) {
        this.activity = activity;
        // Keeping orderNo here ties the response to the order that was submitted.
        this.orderNo = orderNo;
    }

    @Override
    public void volleyEvent(String s, String s1, int i, int j, String s2, String s3, HashMap hashmap)
    {
        LoadingDialog.dismiss(this.activity.activity);
        this.activity.handleSubmitResult(s3, j, this.orderNo);
    }
}
