/*
 * Detects a double tap on the home title bar. On the second tap it scrolls the current category
 * page to the top and triggers its pull-to-refresh.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 双击首页标题栏：当前分类页回到顶部并刷新
 */
class DoubleTapRefreshListener implements View.OnClickListener {

	/** 两次点击算作双击的最大间隔（毫秒） */
	private static final long DOUBLE_TAP_INTERVAL = 500;

	final HomePagerFragmentAcitivty activity;
	private long lastTapTime = 0;

	DoubleTapRefreshListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// A tap more than 500 ms after the last recorded one only records its time. For example,
		// taps at 1000 and 1300 ms trigger the refresh, while 1000 and 1600 ms do not.
		if (now - lastTapTime > DOUBLE_TAP_INTERVAL) {
			lastTapTime = now;
			return;
		}
		// The time is reset to 0 so a third quick tap counts as a new first tap, not another
		// double tap.
		lastTapTime = 0;
		int current = activity.viewPager.getCurrentItem();
		// The page index is checked against the fragment list, which can be shorter while pages
		// are being rebuilt.
		if (current < 0 || current >= activity.fragments.size()) {
			return;
		}
		HomePagerFragment fragment = (HomePagerFragment) activity.fragments.get(current);
		// listView is null until the page's view has been created, so pages not yet shown are
		// skipped.
		if (fragment.listView != null) {
			fragment.listView.setSelection(0);
			fragment.refreshLayout.autoRefresh();
		}
	}
}
