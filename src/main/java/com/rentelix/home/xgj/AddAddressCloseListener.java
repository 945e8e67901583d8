/*
 * Click listener that closes the add-address screen by finishing the activity it was built with,
 * and does nothing else.
 */
package com.rentelix.home.xgj;

import android.view.View;

class AddAddressCloseListener implements View.OnClickListener {
    final AddAddressXGJActivity activity;

    AddAddressCloseListener(AddAddressXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
