package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * “暂无服务”占位点击：换一个小区
 */
class HomeEmptyClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;

	HomeEmptyClickListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAddressPicker();
	}
}
