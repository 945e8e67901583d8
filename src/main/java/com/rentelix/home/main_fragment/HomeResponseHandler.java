/*
 * Volley callback for the home user-info request: only a result of 1 passes the data string to the
 * activity's parseUserInfo, and other results are dropped silently.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/**
 * 首页用户信息（user/index）回调
 */
class HomeResponseHandler implements VolleyEventListener {

	final HomePagerFragmentAcitivty activity;

	HomeResponseHandler(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		if (result == 1) {
			activity.parseUserInfo(data);
		}
	}
}
