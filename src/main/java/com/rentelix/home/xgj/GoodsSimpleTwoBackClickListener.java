/*
 * Back button handler that finishes the owning GoodsSimpleTwoXGJ screen, returning to whichever
 * screen opened it.
 */
package com.rentelix.home.xgj;

import android.view.View;

class GoodsSimpleTwoBackClickListener implements View.OnClickListener {
	final GoodsSimpleTwoXGJ owner;

	GoodsSimpleTwoBackClickListener(GoodsSimpleTwoXGJ owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}
