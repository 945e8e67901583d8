/*
 * Finishes the DynamicActivity it was built with, closing the messages screen when the back icon
 * is tapped.
 */
package com.rentelix.home.dynamic;

import android.view.View;

/**
 * 返回按钮
 */
class BackClickListener implements View.OnClickListener {

	final DynamicActivity activity;

	BackClickListener(DynamicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
