/*
 * Tapping a row in the address list passes its position to setDefaultAddress, so row indexes must
 * match the activity's address data.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.AdapterView;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final AddressXGJActivity activity;

    AddressItemClickListener(AddressXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.setDefaultAddress(position);
    }
}
