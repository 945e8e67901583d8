/*
 * Fills the owner's goodsList from dataHelper.getAllGoods, then posts message 1 to the owner's
 * handler.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class GoodsSimpleXGJLoadRunnable implements Runnable {
	final GoodsSimpleXGJActivity owner;

	GoodsSimpleXGJLoadRunnable(GoodsSimpleXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		this.owner.goodsList = this.owner.dataHelper.getAllGoods();
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}
}
