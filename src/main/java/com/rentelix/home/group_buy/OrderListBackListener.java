/*
 * Back button handler that finishes the group order list screen.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class OrderListBackListener implements View.OnClickListener {

    final GroupOrderListActivity activity;

    OrderListBackListener(GroupOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
