/*
 * Starts the add-address screen from the address list and passes on the list's own flag, so the
 * new screen keeps the caller's origin; the result returns under request code 1.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class AddAddressFromListClickListener implements View.OnClickListener {
    final AddressXGJActivity activity;

    AddAddressFromListClickListener(AddressXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, AddAddressXGJActivity.class);
        intent.putExtra("flag", activity.flag);
        activity.startActivityForResult(intent, 1);
    }
}
