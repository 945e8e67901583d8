/*
 * Callback for the user-index request. When actionSuccess and statusSuccess are both 1, the
 * returned JSON goes to checkPhoneBind; otherwise the activity closes through finishLogin.
 */
package com.rentelix.home.wxapi;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 获取用户数据回调处理
 *
 */
class UserIndexCallback implements VolleyEventListener {
	final WXEntryActivity activity;

	UserIndexCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String method, int actionSuccess, int statusSuccess, String resultCode,
			String jsonData, HashMap params) {
		if (actionSuccess == 1) {
			if (statusSuccess == 1) {
				activity.checkPhoneBind(jsonData);
			} else {
				activity.finishLogin();
			}
		} else {
			activity.finishLogin();
		}
	}
}
