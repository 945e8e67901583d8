/*
 * Click handler that scrolls the detail screen's grid so that item 10 is selected.
 */
package com.rentelix.home.xgj;

import android.view.View;

class CommentScrollListener implements View.OnClickListener {
	final GoodsDetailActivity activity;

	CommentScrollListener(GoodsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.gridView.setSelection(10);
	}
}
