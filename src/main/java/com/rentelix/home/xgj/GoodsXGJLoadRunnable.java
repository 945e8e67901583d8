/*
 * Refills the owner's cartItems from cart.getAllGoods, then posts message 1 to the owner's
 * handler.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class GoodsXGJLoadRunnable implements Runnable {
	final GoodsXGJActivity owner;

	GoodsXGJLoadRunnable(GoodsXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void run() {
		this.owner.cartItems = null;
		this.owner.cartItems = this.owner.cart.getAllGoods();
		Message msg = new Message();
		msg.what = 1;
		owner.handler.sendMessage(msg);
	}
}
