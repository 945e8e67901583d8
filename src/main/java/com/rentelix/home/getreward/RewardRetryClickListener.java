/*
 * Handles the retry button on the no-internet view. If CommonUtils reports a connection, it hides
 * the view and reloads from page 1 through refresh; otherwise it keeps the view visible.
 */
package com.rentelix.home.getreward;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

class RewardRetryClickListener implements View.OnClickListener {
	final RewardHomeActivity activity;

	RewardRetryClickListener(RewardHomeActivity rewardHomeActivity) {
		activity = rewardHomeActivity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isNetworkConnected(activity.context)) {
			activity.noInternetView.setVisibility(View.GONE);
			activity.refresh();
		} else {
			activity.noInternetView.setVisibility(View.VISIBLE);
		}
	}
}
