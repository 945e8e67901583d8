package com.rentelix.home.util;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.rentelix.home.homepage.WebHomepageActivity;

/**
 * Runs the Alipay payment a web page asked for, off the main thread, and posts the raw result to
 * WebHomepageActivity.mHandler as what 1.
 */
class WebAlipayRunnable implements Runnable {
	private final Activity activity;
	private final String payInfo;

	WebAlipayRunnable(Activity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(payInfo);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		WebHomepageActivity.mHandler.sendMessage(msg);
	}
}
