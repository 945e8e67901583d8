/*
 * Starts payment on click by asking the order detail screen to request its payment parameters.
 */
package com.rentelix.home.xgj;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	DetailClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	// 请求支付
	@Override
	public void onClick(View v) {
		activity.requestPayParams();
	}
}
