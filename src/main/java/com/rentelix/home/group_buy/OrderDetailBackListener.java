/*
 * Back button handler that finishes the order detail screen.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class OrderDetailBackListener implements View.OnClickListener {

    final GroupOrderDetailActivity activity;

    OrderDetailBackListener(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
