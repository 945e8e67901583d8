/*
 * Handles the delivery-times network response by closing the loading dialog and passing the
 * response text s3 and the integer j to GroupBuyActivity.parseDeliveryTimes.
 */
package com.rentelix.home.group_buy;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class DeliveryTimesResponseListener implements VolleyEventListener {
    final GroupBuyActivity activity;

    DeliveryTimesResponseListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String s, String s1, int i, int j, String s2, String s3, HashMap hashmap)
    {
        // The dialog is closed before parsing, so it goes away even if parsing throws.
        LoadingDialog.dismiss(this.activity.activity);
        this.activity.parseDeliveryTimes(s3, j);
    }
}
