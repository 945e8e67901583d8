/*
 * Logs the totop_yqs analytics event, jumps the list to its first row, starts a smooth scroll to
 * position 0 and shows a toast.
 */
package com.rentelix.home.forum;

import android.view.View;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

/**
 * 回到顶部的点击事件
 */
class ScrollToTopClickListener implements View.OnClickListener {

	final ForumMainActivity activity;

	ScrollToTopClickListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity.context, "totop_yqs");
		// setSelection(0) moves the list at once, setSelectionAfterHeaderView puts the selection
		// after the header rows, and the smooth scroll follows.
		activity.listView.setSelection(0);
		activity.listView.setSelectionAfterHeaderView();
		activity.listView.smoothScrollToPosition(0);
		Toast.makeText(activity.context, "回到顶部", Toast.LENGTH_SHORT)
				.show();
	}
}
