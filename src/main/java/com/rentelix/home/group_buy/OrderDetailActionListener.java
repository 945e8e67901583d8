/*
 * Click handler that asks the order detail screen to confirm receipt of the order held in
 * activity.orderId.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class OrderDetailActionListener implements View.OnClickListener {

    final GroupOrderDetailActivity activity;

    OrderDetailActionListener(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //确认收货
        activity.confirmReceipt(activity.orderId);
    }

}
