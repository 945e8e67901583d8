/*
 * Runs an Alipay payment for the given order string and hands the SDK's result string to the
 * activity's handler as message what=1.
 */
package com.rentelix.home.xgj;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPaymentRunnable implements Runnable {
    final SubOrderXGJActivity activity;
    private final String orderInfo;

    AlipayPaymentRunnable(SubOrderXGJActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // PayTask.pay blocks until the payment flow returns, so this must not run on the main
        // thread.
        String result = new PayTask(activity).pay(orderInfo);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
