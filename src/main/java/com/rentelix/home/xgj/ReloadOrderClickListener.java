/*
 * On click, has the order detail screen send its cancel request through requestCancel.
 */
package com.rentelix.home.xgj;

import android.view.View;

class ReloadOrderClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	ReloadOrderClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCancel();
	}
}
