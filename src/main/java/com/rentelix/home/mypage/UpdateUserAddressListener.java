/*
 * Click handler that starts AddressXGJActivity from the UpdateUserActivity context with no extras.
 * It uses plain startActivity, so no result comes back.
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.xgj.AddressXGJActivity;

class UpdateUserAddressListener implements View.OnClickListener {
    final UpdateUserActivity activity;

    UpdateUserAddressListener(UpdateUserActivity activity) {
        this.activity = activity;
    }

    //	切换收货地址
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AddressXGJActivity.class);
		activity.startActivity(intent);
	}
}
