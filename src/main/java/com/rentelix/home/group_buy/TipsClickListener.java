/*
 * Shows GroupBuyActivity's tips dialog when the attached view is clicked.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class TipsClickListener implements android.view.View.OnClickListener {
    final GroupBuyActivity activity;

    TipsClickListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showTipsDialog();
    }
}
