/*
 * When the folder popup closes for any reason, sets the activity window's alpha back to 1.0 so the
 * screen is fully opaque again.
 */
package com.rentelix.home.forumimage;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 文件夹列表收起时，界面恢复不透明
 */
class PopupRestoreListener implements PopupWindow.OnDismissListener {

	final forumSelImageActivity activity;

	PopupRestoreListener(forumSelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1.0f;
		activity.getWindow().setAttributes(lp);
	}
}
