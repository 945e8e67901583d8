/*
 * Pauses the shared ImageLoader while the grid is flinging and resumes it in any other scroll
 * state, idle or touch scrolling; onScroll does nothing.
 */
package com.rentelix.home.xgj;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * “猜你喜欢”表格滑动时暂停加载图片，停下后继续加载。
 */
class GridScrollListener implements AbsListView.OnScrollListener {
	final GoodsDetailActivity activity;

	GridScrollListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			ImageLoader.getInstance().pause();
		} else {
			ImageLoader.getInstance().resume();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
