/*
 * Reloads every item from orderManager into the activity's goods field, then sends message what=4
 * to messageHandler so the handler sees the new list.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class FetchDataNotify4Runnable implements Runnable {
    final SubOrderXGJActivity activity;

    FetchDataNotify4Runnable(SubOrderXGJActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.goods = null;
        activity.goods = activity.orderManager.getAllGoods();
        Message msg = new Message();
        msg.what = 4;
        activity.messageHandler.sendMessage(msg);
    }
}
