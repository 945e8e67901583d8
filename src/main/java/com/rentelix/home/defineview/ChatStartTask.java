/*
 * Runnable that opens the RongIM customer-service chat from the menu's activity once the IM
 * connection has succeeded.
 */
package com.rentelix.home.defineview;

import io.rong.imkit.RongIM;

class ChatStartTask implements Runnable {
	final RongConnectCallback connectCallback;

	ChatStartTask(RongConnectCallback connectCallback) {
		this.connectCallback = connectCallback;
	}

	@Override
	public void run() {
		String kfId = "YOUR_CUSTOMER_SERVICE_ID";
		// Uses the activity reached through the connect callback's controller as the context, with
		// kfId as the service id and the given chat title.
		RongIM.getInstance().startCustomerServiceChat(
				this.connectCallback.menu.activity, kfId, "在线客服");
	}
}
