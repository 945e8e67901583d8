/*
 * Logs the message_yqs analytics event, then opens DynamicActivity for a logged-in user or
 * LoginActivity otherwise.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.dynamic.DynamicActivity;
import com.rentelix.home.main.LoginActivity;

/**
 * 消息的点击事件
 */
class MessageClickListener implements View.OnClickListener {

	final ForumMainActivity activity;

	MessageClickListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity.context, "message_yqs");
		Intent startIntent = new Intent();
		if (MyApp.getInstance().isLoggedIn()) {
			startIntent.setClass(activity.context, DynamicActivity.class);
		} else {
			// The login branch sets AppConstants.screenHeight to 1 before starting LoginActivity.
			AppConstants.screenHeight = 1;
			startIntent.setClass(activity.context, LoginActivity.class);
		}
		// Uses a plain startActivity, so no result comes back to the list screen.
		activity.startActivity(startIntent);
	}
}
