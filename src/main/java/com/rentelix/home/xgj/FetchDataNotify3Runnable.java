/*
 * Reloads every item from orderManager into the activity's goods field, then sends message what=3
 * to messageHandler so the handler sees the new list.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class FetchDataNotify3Runnable implements Runnable {
    final SubOrderXGJActivity activity;

    FetchDataNotify3Runnable(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.goods = null;
        activity.goods = activity.orderManager.getAllGoods();
        Message msg = new Message();
        msg.what = 3;
        activity.messageHandler.sendMessage(msg);
    }
}
