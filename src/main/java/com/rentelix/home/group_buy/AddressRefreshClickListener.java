/*
 * Click handler that switches the address screen to the empty state of the all-addresses tab via
 * showAllEmptyState.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class AddressRefreshClickListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressRefreshClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showAllEmptyState();
    }

}
