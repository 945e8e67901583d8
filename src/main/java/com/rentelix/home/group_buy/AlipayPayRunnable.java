/*
 * Runs an Alipay payment for a prepared order string and posts the returned result string to
 * GroupBuyActivity's handler as message 1.
 */
package com.rentelix.home.group_buy;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {
    final GroupBuyActivity activity;
    final private String orderInfo;

    AlipayPayRunnable(GroupBuyActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run()
    {
        PayTask alipay = new PayTask(activity);
        String result = alipay.pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        // Sending through the handler moves the result onto the handler's thread rather than using
        // it here, where run may execute off the main thread.
        activity.handler.sendMessage(msg);
    }
}
