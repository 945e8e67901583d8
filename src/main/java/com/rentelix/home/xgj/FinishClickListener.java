/*
 * Click handler that closes the goods detail screen by finishing its activity.
 */
package com.rentelix.home.xgj;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	FinishClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
