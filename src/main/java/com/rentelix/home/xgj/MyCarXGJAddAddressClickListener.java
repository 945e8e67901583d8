/*
 * Opens the add-address form from the cart with request code 2, tagged with flag "SUBORDER" like
 * the cart's other address buttons.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class MyCarXGJAddAddressClickListener implements View.OnClickListener {
	final MyCarXGJActivity owner;

	MyCarXGJAddAddressClickListener(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, AddAddressXGJActivity.class);
		intent.putExtra("flag", "SUBORDER");
		owner.startActivityForResult(intent, 2);
	}
}
