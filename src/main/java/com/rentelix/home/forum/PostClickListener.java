/*
 * Logs the post_yqs analytics event. It then opens SendForumActivity for a logged-in user, or sets
 * AppConstants.screenHeight to 1 and opens LoginActivity.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;

/**
 * 发帖子的点击事件
 */
class PostClickListener implements View.OnClickListener {

	final ForumMainActivity activity;

	PostClickListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity.context, "post_yqs");
		Intent startIntent = new Intent();
		if (MyApp.getInstance().isLoggedIn()) {
			startIntent.setClass(activity.context, SendForumActivity.class);
			// Request code 1 separates a finished post from the detail screen's results, which
			// ForumItemClickListener starts with code 0.
			activity.startActivityForResult(startIntent, 1);
		} else {
			AppConstants.screenHeight = 1;
			startIntent.setClass(activity.context, LoginActivity.class);
			// Login is started without a request code, so no result from it reaches the list
			// screen.
			activity.startActivity(startIntent);
		}
	}
}
