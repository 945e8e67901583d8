/*
 * Loads the new order screen's goods: the full list and the type 0 and type 1 lists, then totals
 * the full list and signals the handler with message 1.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class LoadNewOrderDataRunnable implements Runnable {
    final SubOrderXGJNewActivity activity;

    LoadNewOrderDataRunnable(SubOrderXGJNewActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.goodsList = null;
        activity.goodsList = activity.orderService.getAllGoods();
        activity.fastGoodsList = activity.orderService.loadGoodsByType(0);
        activity.slowGoodsList = activity.orderService.loadGoodsByType(1);
        // The total is computed before the message is sent, so the handler finds the lists and the
        // total already set.
        activity.calcGoodsTotal(activity.goodsList);
        Message msg = new Message();
        msg.what = 1;
        activity.handler.sendMessage(msg);
    }
}
