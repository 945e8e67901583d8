package com.rentelix.home.defineview;

import com.rentelix.home.base.MyApp;

import io.rong.imlib.RongIMClient;

/**
 * Receives the RongIM connection result for a chat request. On success it posts ChatStartTask to
 * the controller's handler; on failure it shows a toast.
 */
class RongConnectCallback implements RongIMClient.ConnectCallback {
	final HomeMenuController menu;

	RongConnectCallback(HomeMenuController menu) {
		this.menu = menu;
	}

	@Override
	public void onSuccess(String arg0) {
		// The connect callback may not arrive on the UI thread, so opening the chat is handed to
		// the handler created in initViews.
		this.menu.handler.post(new ChatStartTask(this));
	}

	@Override
	public void onError(RongIMClient.ConnectCallback.ErrorCode arg0) {
		MyApp.showToast("连接失败，请稍后再试");
	}
}
