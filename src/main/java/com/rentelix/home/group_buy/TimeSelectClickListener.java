/*
 * Requests delivery times for GroupBuyActivity's goodsId when clicked; goodsId is read at click
 * time.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class TimeSelectClickListener implements android.view.View.OnClickListener {
    final GroupBuyActivity activity;

    TimeSelectClickListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.requestDeliveryTimes(activity.goodsId);
    }
}
