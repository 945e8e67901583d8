/*
 * Closes the send-money tips dialog and then opens the share dialog, so one prompt leads into the
 * next on the order detail screen.
 */
package com.rentelix.home.xgj;

import android.view.View;

class DismissAndRefreshClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	DismissAndRefreshClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 关闭提示对话框
		activity.sendMoneyTipsDialog.dismiss();

		// 显示分享对话框
		activity.showShareDialog();
	}
}
