/*
 * Click handler that calls submitAddress with argument 1; AddressTabZeroClickListener passes 0
 * instead.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class AddressTabOneClickListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressTabOneClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAddress(1);
    }
}
