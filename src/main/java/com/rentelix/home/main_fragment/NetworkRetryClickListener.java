/*
 * Retry button on the offline view: with a connection it hides that view, shows the pager and
 * reloads the village; without one, the offline view stays visible.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

import com.rentelix.home.util.CommonUtils;

/**
 * 断网提示页“重新加载”：有网时收起提示并重新加载小区
 */
class NetworkRetryClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;

	NetworkRetryClickListener(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isNetworkConnected(activity.context)) {
			activity.replaceInternetView.setVisibility(View.GONE);
			activity.viewPager.setVisibility(View.VISIBLE);
			activity.loadVillage();
		} else {
			activity.replaceInternetView.setVisibility(View.VISIBLE);
		}
	}
}
