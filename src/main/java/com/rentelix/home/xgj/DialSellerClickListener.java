/*
 * Opens the dialer with the worker's phone number filled in when that number is not empty.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialSellerClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	DialSellerClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	// 拨打电话
	@Override
	public void onClick(View v) {
		// 创建打电话的意图
		if(!activity.workerPhone.equals("")) {
			// ACTION_DIAL only fills in the number and lets the user place the call, so no call
			// permission is needed.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+activity.workerPhone));
			// 开启一个打电话的activity
			activity.startActivity(intent);
		}
	}
}
