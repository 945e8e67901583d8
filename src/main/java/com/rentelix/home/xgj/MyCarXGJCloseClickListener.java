/*
 * Close button handler that finishes the owning MyCarXGJActivity, the same as the back button.
 */
package com.rentelix.home.xgj;

import android.view.View;

class MyCarXGJCloseClickListener implements View.OnClickListener {
	final MyCarXGJActivity owner;

	MyCarXGJCloseClickListener(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		this.owner.finish();
	}
}
