/*
 * Runnable that loads every goods entry from the cart store into cartItems, then sends a what 1
 * message to the activity's handler.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class LoadTwoRunnable implements Runnable {
  final GoodsSimpleTwoXGJ activity;

  LoadTwoRunnable(GoodsSimpleTwoXGJ activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.cartItems = activity.cartDb.getAllGoods(); // 获取购物车所有商品

    Message msg = new Message();
    msg.what = 1;
    activity.handler.sendMessage(msg);
  }

}
