/*
 * Closes the photo screen on click without setting any result.
 */
package com.rentelix.home.forum;

import android.view.View;

/**
 * 关闭activity 的点击事件
 */
class CloseActivityClickListener implements View.OnClickListener {

	final PhotoActivity activity;

	CloseActivityClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
