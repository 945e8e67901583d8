/*
 * First load of the cart: reads goods through cartHelper into owner.goods and posts message 1. The
 * reload runnable does the same with message 2.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class MyCarXGJLoadRunnable implements Runnable {
	final MyCarXGJActivity owner;

	MyCarXGJLoadRunnable(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		// 在后台线程中获取数据库数据
		this.owner.goods = owner.cartHelper.getAllGoods();
		// 通知前台UI显示数据
		Message msg = new Message();
		msg.what = 1;
		owner.messageHandler.sendMessage(msg);
	}
}
