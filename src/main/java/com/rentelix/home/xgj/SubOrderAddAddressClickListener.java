/*
 * Opens the add-address screen in SUBORDER mode for a result, with request code 2. The flag sends
 * AddAddressSubmitListener down its service_id check path.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class SubOrderAddAddressClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;

    SubOrderAddAddressClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, AddAddressXGJActivity.class);
        intent.putExtra("flag", "SUBORDER");
        activity.startActivityForResult(intent, 2);
    }
}
