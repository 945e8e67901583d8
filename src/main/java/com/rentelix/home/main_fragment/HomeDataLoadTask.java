/*
 * Reads every cart item from the cart database into the activity's badgeItems, then sends message
 * 1 to badgeHandler so the badge can be updated where that handler runs.
 */
package com.rentelix.home.main_fragment;

import android.os.Message;

import com.rentelix.home.db.CartDatabase;

/**
 * 后台读购物车，读完通知首页更新购物车角标
 */
class HomeDataLoadTask implements Runnable {

	final HomePagerFragmentAcitivty activity;

	HomeDataLoadTask(HomePagerFragmentAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CartDatabase cartDatabase = new CartDatabase(activity.context);
		// badgeItems is written before the message is sent, so the handler sees the new list when
		// it processes message 1.
		activity.badgeItems = cartDatabase.getAllGoods();
		Message message = new Message();
		message.what = 1;
		activity.badgeHandler.sendMessage(message);
	}
}
