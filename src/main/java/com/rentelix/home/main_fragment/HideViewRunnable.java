/*
 * A delayed task that hides the home page's bottom login bar.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 延时收起首页底部的登录条
 */
class HideViewRunnable implements Runnable {

	final HomePagerFragmentAcitivty activity;

	HideViewRunnable(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loginBarLayout.setVisibility(View.GONE);
	}
}
