/*
 * Finishes RankActivity when the close view is clicked.
 */
package com.rentelix.home.getreward;

import android.view.View;

class RankCloseClickListener implements View.OnClickListener {
	final RankActivity activity;

	RankCloseClickListener(RankActivity rankActivity) {
		activity = rankActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
