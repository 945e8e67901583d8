/*
 * Back button handler that finishes the address selection screen, setting no result itself.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class AddressSelectBackListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressSelectBackListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
