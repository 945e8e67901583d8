/*
 * Scroll listener for the fragment's list. It slides the cart container in when scrolling stops
 * and out when a touch scroll begins. It also shows the back-to-top button only once the list has
 * moved past its first rows.
 */
package com.rentelix.home.main_fragment;

import android.view.View;
import android.widget.AbsListView;

import com.rentelix.home.base.AppConstants;

class ListScrollListener implements AbsListView.OnScrollListener {
	final HomePagerFragment fragment;

	ListScrollListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		AppConstants.debugMode = true;
		// State 0 is AbsListView's idle state and 1 is touch scroll. Fling (2) matches no case, so
		// the cart keeps its current animation.
		switch (scrollState) {
		case 0:
			HomePagerFragmentAcitivty.carContainer
					.startAnimation(this.fragment.showAnimation);
			break;
		case 1:
			HomePagerFragmentAcitivty.carContainer
					.startAnimation(this.fragment.hideAnimation);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The button appears from first visible index 6 upward and is hidden at 5 or below.
		if (firstVisibleItem > 5)
			this.fragment.backToTopButton.setVisibility(View.VISIBLE);
		else
			this.fragment.backToTopButton.setVisibility(View.GONE);
	}
}
