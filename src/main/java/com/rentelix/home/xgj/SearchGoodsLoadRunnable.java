/*
 * Loads all cart goods from cartDb into cartItems, then signals updateHandler with a what = 1
 * message.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class SearchGoodsLoadRunnable implements Runnable {

    final SearchGoodsXGJActivity activity;

    SearchGoodsLoadRunnable(SearchGoodsXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cartItems = activity.cartDb.getAllGoods();
        Message message = new Message();
        message.what = 1;
        // cartItems is assigned before the message is sent.
        activity.updateHandler.sendMessage(message);
    }
}
