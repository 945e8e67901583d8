/*
 * Starts the add-address screen from SubOrderXGJActivity with flag "SUBORDER" and request code 2,
 * so the result comes back through that activity's onActivityResult.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
    final SubOrderXGJActivity activity;

    AddAddressClickListener(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, AddAddressXGJActivity.class);
        intent.putExtra("flag", "SUBORDER");
        activity.startActivityForResult(intent, 2);
    }
}
