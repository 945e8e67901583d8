/*
 * Callback for the app-server login post made in WXEntryActivity. Only when both actionSuccess and
 * statusSuccess are 1 does the flow go on to fetchUserIndex; any other combination ends it through
 * finishLogin.
 */
package com.rentelix.home.wxapi;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * @discription 登录回调处理
 */
class LoginCallback implements VolleyEventListener {
	final WXEntryActivity activity;

	LoginCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String method, int actionSuccess, int statusSuccess, String resultCode,
			String jsonData, HashMap params) {
		if (actionSuccess == 1) {
			if (statusSuccess == 1) {
				activity.fetchUserIndex();
			} else {
				activity.finishLogin();
			}
		} else {
			activity.finishLogin();
		}
	}
}
