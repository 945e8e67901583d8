/*
 * The bottom login bar and its button both open the login page.
 */
package com.rentelix.home.main_fragment;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.LoginActivity;

/**
 * 首页底部登录条及其登录按钮点击：打开登录页
 */
class HomeLoginClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;

	HomeLoginClickListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, LoginActivity.class);
		activity.startActivity(intent);
	}
}
