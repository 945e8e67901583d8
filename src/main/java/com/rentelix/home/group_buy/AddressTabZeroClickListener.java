/*
 * Click handler that calls submitAddress with argument 0; AddressTabOneClickListener passes 1
 * instead.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class AddressTabZeroClickListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressTabZeroClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitAddress(0);
    }
}
