/*
 * Runs an Alipay payment for PayOrderActivity off the main thread and delivers the result string
 * to retryHandler as a what = 1 message.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class PayOrderAlipayRunnable implements Runnable {

    private final String payInfo;
    final PayOrderActivity activity;

    PayOrderAlipayRunnable(PayOrderActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // pay blocks until the user finishes the payment, so this runnable must not run on the UI
        // thread.
        com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payInfo);
        // 添加到消息队列
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.retryHandler.sendMessage(msg);
    }
}
