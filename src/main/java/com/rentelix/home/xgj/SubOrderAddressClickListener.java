/*
 * Sends the user to address entry or to address selection, depending on whether an address is
 * shown.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class SubOrderAddressClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;

    SubOrderAddressClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty phone text counts as no address yet, which opens AddAddressXGJActivity with
        // request code 2; otherwise AddressXGJActivity opens with code 1. Both are opened in
        // SUBORDER mode.
        if (activity.addressPhoneText.getText().toString().trim().equals("")) {
            Intent intent = new Intent(activity.context, AddAddressXGJActivity.class);
            intent.putExtra("flag", "SUBORDER");
            activity.startActivityForResult(intent, 2);
        } else {
            Intent intent = new Intent(activity.context, AddressXGJActivity.class);
            intent.putExtra("flag", "SUBORDER");
            activity.startActivityForResult(intent, 1);
        }

    }
}
