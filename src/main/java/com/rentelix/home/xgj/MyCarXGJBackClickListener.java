/*
 * Back button handler that finishes the owning MyCarXGJActivity, closing the cart screen.
 */
package com.rentelix.home.xgj;

import android.view.View;

class MyCarXGJBackClickListener implements View.OnClickListener {
	final MyCarXGJActivity owner;

	MyCarXGJBackClickListener(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();
	}
}
