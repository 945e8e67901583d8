/*
 * Picks an address screen from the cart header. An empty phone means no address is set yet, so the
 * add form opens with request 2; otherwise the address list opens with request 1.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class MyCarXGJAddressClickListener implements View.OnClickListener {
	final MyCarXGJActivity owner;

	MyCarXGJAddressClickListener(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimming makes a phone of only spaces count as empty, which leads to the add form.
		String phone = owner.headerPhoneView.getText().toString().trim();
		if (phone.equals("")) {
			// 当前没有收货信息
			Intent intent = new Intent(owner.activity,
					AddAddressXGJActivity.class);
			intent.putExtra("flag", "SUBORDER");
			owner.startActivityForResult(intent, 2);
		} else {
			// 已经有收货信息
			Intent intent = new Intent(owner.activity, AddressXGJActivity.class);
			intent.putExtra("flag", "SUBORDER");
			owner.startActivityForResult(intent, 1);
		}
	}
}
