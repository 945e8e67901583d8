/*
 * Closes the list screen's bottom dialog on click; the isShowing check makes a tap on a closed
 * dialog do nothing.
 */
package com.rentelix.home.forum;

import android.view.View;

/**
 * 按钮监听器
 */
class DismissPopupClickListener implements View.OnClickListener {

	final ForumMainActivity activity;

	DismissPopupClickListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.bottomDialog.isShowing()) {
			activity.bottomDialog.dismiss();
		}
	}
}
