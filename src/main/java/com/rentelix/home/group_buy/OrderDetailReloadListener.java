/*
 * Click handler that asks the order detail screen to load logistics for activity.orderId.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class OrderDetailReloadListener implements View.OnClickListener {

    final GroupOrderDetailActivity activity;

    OrderDetailReloadListener(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //查询物流
        activity.loadLogistics(activity.orderId);
    }

}
