/*
 * Callback for a next-page request on the category page: result 1 hands the data to appendGoods,
 * and any other result only stops the pull-to-refresh indicator.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/**
 * 分类页加载下一页的回调：成功时接在列表后面
 */
class MoreVolleyListener implements VolleyEventListener {
	final HomePagerFragment fragment;

	MoreVolleyListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap callBackExPara) {
		if (result == 1) {
			this.fragment.appendGoods(data);
		} else {
			this.fragment.refreshLayout.refreshComplete();
		}
	}
}
