/*
 * Opens BindInfoActivity for a result with request code 0. It tags the intent's "fromPage" extra
 * so the opened screen can tell it came from the add-address form.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.BindInfoActivity;

class AddAddressBindInfoClickListener implements View.OnClickListener {
	final AddAddressXGJActivity owner;

	AddAddressBindInfoClickListener(AddAddressXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, BindInfoActivity.class);
		intent.putExtra("fromPage", "AddAddressXGJActivity");
		owner.startActivityForResult(intent, 0);
	}
}
