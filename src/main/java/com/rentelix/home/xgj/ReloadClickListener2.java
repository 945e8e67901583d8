/*
 * On click, asks the order detail screen to cancel the order through requestCancel.
 */
package com.rentelix.home.xgj;

import android.view.View;

class ReloadClickListener2 implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	ReloadClickListener2(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCancel();
	}
}
