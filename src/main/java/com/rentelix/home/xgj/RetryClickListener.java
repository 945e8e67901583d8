/*
 * On click, calls requestCancel on the order detail screen.
 */
package com.rentelix.home.xgj;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	RetryClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestCancel();
	}
}
