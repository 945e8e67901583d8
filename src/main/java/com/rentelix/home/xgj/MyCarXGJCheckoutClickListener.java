/*
 * Checkout button handler that treats a visible add-address layout as having no address set. In
 * that case it only shows a toast saying so; otherwise it opens the new order screen.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class MyCarXGJCheckoutClickListener implements View.OnClickListener {
	final MyCarXGJActivity owner;

	MyCarXGJCheckoutClickListener(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		if (owner.addAddressLayout.getVisibility() == View.VISIBLE) {
			Toast.makeText(owner.activity, "您还没有设置收货地址", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 跳转到结算页面
			Intent intent = new Intent(owner.activity,
					SubOrderXGJNewActivity.class);
			owner.startActivity(intent);
		}
	}
}
