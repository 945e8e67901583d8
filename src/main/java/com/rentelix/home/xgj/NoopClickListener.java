/*
 * Click handler with an empty body, so clicks on its view do nothing.
 */
package com.rentelix.home.xgj;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	NoopClickListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
