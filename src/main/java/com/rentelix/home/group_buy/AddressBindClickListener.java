/*
 * Opens BindInfoActivity from the address selection screen with a fromPage extra, and waits for
 * its result under the activity's requestCode.
 */
package com.rentelix.home.group_buy;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.BindInfoActivity;

class AddressBindClickListener implements View.OnClickListener {

    final GroupSelAddressActivity activity;

    AddressBindClickListener(GroupSelAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent toIntent = new Intent(activity.context, BindInfoActivity.class);
        toIntent.putExtra("fromPage", "AddAddressXGJActivity");
        // Started for a result, not plainly, so the outcome returns to the activity tagged with
        // its requestCode.
        activity.startActivityForResult(toIntent, activity.requestCode);
    }

}
