/*
 * Reloads cart goods through cartHelper into owner.goods and posts message 2, so the handler can
 * tell it apart from the first load's message 1.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class MyCarXGJReloadRunnable implements Runnable {
	final MyCarXGJActivity owner;

	MyCarXGJReloadRunnable(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		this.owner.goods = null;
		this.owner.goods = owner.cartHelper.getAllGoods();
		Message msg = new Message();
		msg.what = 2;
		owner.messageHandler.sendMessage(msg);
	}
}
