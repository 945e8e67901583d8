/*
 * Volley callback for a full refresh of the goods list. It hides the loading view, ends the
 * refresh indicator, and replaces the list on success.
 */
package com.rentelix.home.main_fragment;

import android.view.View;
import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class RefreshVolleyListener implements VolleyEventListener {
	final HomePagerFragment fragment;

	RefreshVolleyListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap callBackExPara) {
		this.fragment.loadingView.setVisibility(View.GONE);
		// The indicator is ended before the result is checked, so it stops on failure too. On a
		// failed refresh, the existing items stay.
		this.fragment.refreshLayout.refreshComplete();
		if (result == 1) {
			this.fragment.goodsList.clear();
			this.fragment.replaceGoods(data);
		}
	}
}
