/*
 * Runs an Alipay payment with a prepared order string and posts the result string to
 * OrderXGJActivity's handler as a message with what = 1.
 */
package com.rentelix.home.xgj;

import android.os.Message;

class OrderAlipayRunnable implements Runnable {

    private final String payInfo;
    final OrderXGJActivity activity;

    OrderAlipayRunnable(OrderXGJActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // PayTask.pay blocks until the payment finishes, so this runnable runs off the main thread
        // and reaches the UI only through the handler.
        com.alipay.sdk.app.PayTask aliPay = new com.alipay.sdk.app.PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = aliPay.pay(payInfo);
        // 添加到消息队列
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
