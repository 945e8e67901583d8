/*
 * Reads every cart entry from a new CartDatabase into the activity's unreadList, then sends a
 * message with what = 1 to unreadHandler so the handler can act on the list.
 */
package com.rentelix.home.main;

import android.os.Message;

import com.rentelix.home.db.CartDatabase;

/**
 * 后台查询数据，完成后通知主线程
 * */
class MainDataRunnable implements Runnable {
	final MainActivity activity;

	MainDataRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CartDatabase cartDatabase = new CartDatabase(activity.context);
		activity.unreadList = cartDatabase.getAllGoods();
		
		Message message = new Message();
		message.what = 1;
		activity.unreadHandler.sendMessage(message);
	}

}
