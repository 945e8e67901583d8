/*
 * Click handler that toggles the activity's sliding menu, opening it when closed and closing it
 * when open.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 首页右上角点击：打开或关闭侧滑菜单
 */
class ToggleClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;

	ToggleClickListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
}
