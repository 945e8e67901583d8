/*
 * Runnable that stores the cart's count for the current goods in cartNum, then sends a what 1
 * message to the activity's handler.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class GoodsDetailLoadRunnable implements Runnable {
  final GoodsDetailActivity activity;

  GoodsDetailLoadRunnable(GoodsDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.cartNum = activity.cartManager.getGoodsCount(activity.goodsId); // 获取当前商品购物车所有数量

    Message msg = new Message();
    msg.what = 1;
    activity.handler.sendMessage(msg);
  }
}
