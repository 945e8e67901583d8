/*
 * Back button handler that finishes GroupBuyActivity.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GroupBuyBackListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    GroupBuyBackListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
