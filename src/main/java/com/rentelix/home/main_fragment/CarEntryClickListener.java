/*
 * The cart icon tap routes by login state: the cart page when logged in, otherwise the login page.
 */
package com.rentelix.home.main_fragment;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;

/**
 * 首页购物车图标点击：已登录打开购物车，未登录打开登录页
 */
class CarEntryClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;

	CarEntryClickListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (MyApp.getInstance().isLoggedIn()) {
			intent = new Intent(activity.context, MyCarXGJActivity.class);
		} else {
			intent = new Intent(activity.context, LoginActivity.class);
		}
		activity.startActivity(intent);
	}
}
