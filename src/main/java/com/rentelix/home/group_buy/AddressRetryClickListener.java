/*
 * Click handler that switches the address screen to the empty state of the xgj tab via
 * showXgjEmptyState.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class AddressRetryClickListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressRetryClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showXgjEmptyState();
    }

}
