/*
 * Remembers the tab its request was made for, so a reply fills that tab's list even after a tab
 * switch; only status 1 replies are handled.
 */
package com.rentelix.home.dynamic;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

/**
 * 消息列表的回调；失败时列表不变
 */
class MessageListCallback implements VolleyEventListener {

	final DynamicActivity activity;
	private final int tab;

	MessageListCallback(DynamicActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void volleyEvent(String key, String type, int isRequested, int status, String info,
			String data, HashMap params) {
		if (status == 1) {
			activity.showMessages(tab, data);
		}
	}
}
