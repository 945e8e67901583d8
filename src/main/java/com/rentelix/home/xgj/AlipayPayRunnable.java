/*
 * Runs an Alipay payment off the UI thread and sends the raw result string back to the order
 * detail screen's handler.
 */
package com.rentelix.home.xgj;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayPayRunnable implements Runnable {

	final OrderDetailXGJActivity activity;
	private final String payInfo;

	AlipayPayRunnable(OrderDetailXGJActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(payInfo);
		// PayTask.pay blocks until the payment flow ends, so its result goes to the UI thread as a
		// what-1 message instead of being used here.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
