/*
 * Volley callback for a load of the goods list. It hides the loading view and, on success,
 * rebuilds the list from the returned data.
 */
package com.rentelix.home.main_fragment;

import android.view.View;
import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class LoadVolleyListener implements VolleyEventListener {
	final HomePagerFragment fragment;

	LoadVolleyListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap callBackExPara) {
		this.fragment.loadingView.setVisibility(View.GONE);
		// Result 1 means success. The list is cleared before appendGoods adds the parsed items.
		// Any other result only ends the refresh indicator and leaves the current items.
		if (result == 1) {
			this.fragment.goodsList.clear();
			this.fragment.appendGoods(data);
		} else {
			this.fragment.refreshLayout.refreshComplete();
		}
	}
}
