/*
 * On click, retries loading the forum list if the device has a network connection, hiding the
 * error view first; with no connection the error view stays visible.
 */
package com.rentelix.home.forum;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

/**
 * 重新加载按钮的点击事件监听器
 */
class CommentPanelToggleListener implements View.OnClickListener {

	final ForumMainActivity activity;

	CommentPanelToggleListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {

		if (CommonUtils.isNetworkConnected(activity.context)) {
			activity.internetErrorView.setVisibility(View.GONE);
			activity.reload();
		} else {
			activity.internetErrorView.setVisibility(View.VISIBLE);
		}
	}
}
