/*
 * Opens the address selection screen on click, sending GroupBuyActivity's express type as
 * tuan_express_type and starting it for a result with the activity's address request code.
 */
package com.rentelix.home.group_buy;

import android.content.Intent;
import android.view.View;

class AddressClickListener implements android.view.View.OnClickListener {
    final GroupBuyActivity activity;

    AddressClickListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity.activity, GroupSelAddressActivity.class);
        intent.putExtra("tuan_express_type", activity.expressType);
        // The result for this request code returns to the activity's onActivityResult.
        activity.startActivityForResult(intent, activity.addressRequestCode);
    }
}
