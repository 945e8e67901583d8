/*
 * Back button handler that finishes the owning LocXGJActivity with no further work.
 */
package com.rentelix.home.xgj;

import android.view.View;

class LocXGJBackClickListener implements View.OnClickListener {
	final LocXGJActivity owner;

	LocXGJBackClickListener(LocXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭Activity
		this.owner.finish();
	}
}
