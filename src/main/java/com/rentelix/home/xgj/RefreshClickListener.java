/*
 * On click, shows the send-money tips dialog on the order detail screen.
 */
package com.rentelix.home.xgj;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	RefreshClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSendMoneyTips();
	}
}
