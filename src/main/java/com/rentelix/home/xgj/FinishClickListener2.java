/*
 * Closes the order list screen on click without setting a result for the caller.
 */
package com.rentelix.home.xgj;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
	final OrderXGJActivity activity;

	FinishClickListener2(OrderXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
