/*
 * Back button handler that finishes the owning GoodsXGJActivity with no other cleanup.
 */
package com.rentelix.home.xgj;

import android.view.View;

class GoodsXGJBackClickListener implements View.OnClickListener {
	final GoodsXGJActivity owner;

	GoodsXGJBackClickListener(GoodsXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();
	}
}
