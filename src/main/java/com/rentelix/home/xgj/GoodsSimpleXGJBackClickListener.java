/*
 * Back button handler that finishes the owning GoodsSimpleXGJActivity and so returns to the screen
 * that opened it.
 */
package com.rentelix.home.xgj;

import android.view.View;

class GoodsSimpleXGJBackClickListener implements View.OnClickListener {
	final GoodsSimpleXGJActivity owner;

	GoodsSimpleXGJBackClickListener(GoodsSimpleXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();
	}
}
