/*
 * Click handler that forwards every click to the activity's openAddressPicker, whichever view was
 * tapped.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 首页标题（小区名）或“暂无服务”占位点击：选择或切换小区
 */
class HomeRetryClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;

	HomeRetryClickListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAddressPicker();
	}
}
