/*
 * Chooses where the address area leads. When no phone is shown, it goes straight to the add screen
 * under request 2; otherwise it opens the address list under request 1 so one can be picked.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class ChooseAddressClickListener implements View.OnClickListener {
    final SubOrderXGJNewActivity activity;

    ChooseAddressClickListener(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A phone text that is empty or only whitespace is the only test here; the name field is
        // not checked.
        if (activity.addressPhoneText.getText().toString().trim().equals("")) {
            intent = new Intent(activity.context, AddAddressXGJActivity.class);
            intent.putExtra("flag", "SUBORDER");
            activity.startActivityForResult(intent, 2);
            return;
        }
        intent = new Intent(activity.context, AddressXGJActivity.class);
        intent.putExtra("flag", "SUBORDER");
        activity.startActivityForResult(intent, 1);
    }
}
