/*
 * Finishes the group-buy activity on click, closing that screen.
 */
package com.rentelix.home.homepage;

import android.view.View;

class GroupBuyCloseClickListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    GroupBuyCloseClickListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
