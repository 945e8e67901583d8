/*
 * Holds a fixed tab index, 0 for my messages and 1 for system messages, and on click asks the
 * activity to show and reload that tab.
 */
package com.rentelix.home.dynamic;

import android.view.View;

/**
 * 我的消息、系统消息两页的切换
 */
class TabSwitchListener implements View.OnClickListener {

	final DynamicActivity activity;
	private final int tab;

	TabSwitchListener(DynamicActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void onClick(View v) {
		activity.showTab(tab);
	}
}
