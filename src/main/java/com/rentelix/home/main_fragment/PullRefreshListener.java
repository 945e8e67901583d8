/*
 * Pull-to-refresh handler for the fragment's refresh layout. It decides what a completed pull does
 * and delegates the pull-allowed check to the library default.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshListener implements PtrHandler {
	final HomePagerFragment fragment;

	PullRefreshListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefreshBegin(PtrFrameLayout frame) {
		// While hasMoreData is set, a pull fetches more data. Otherwise, it reloads from the
		// fragment's stored dataUrl and dataPara.
		if (this.fragment.hasMoreData)
			this.fragment.loadMore();
		else
			HomePagerFragment.refreshData(this.fragment,
					this.fragment.dataUrl, this.fragment.dataPara);
	}

	@Override
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		// The library helper allows a pull only when the content cannot scroll further up.
		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	}
}
