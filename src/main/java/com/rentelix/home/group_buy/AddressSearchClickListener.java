/*
 * Click handler that opens the city picker dialog on the address selection screen through
 * showCityPickerDialog.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class AddressSearchClickListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressSearchClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCityPickerDialog();
    }
}
