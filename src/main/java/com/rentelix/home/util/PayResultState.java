package com.rentelix.home.util;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 支付结果状态与网页发起的支付。
 * payResult is the outcome of the last WeChat payment as WXPayEntryActivity writes it: 1 paid,
 * -1 cancelled, 0 failed; the paying screens set it to 0 before paying and read it in onResume.
 * errCode is WeChat's own code for that payment.
 */
public class PayResultState {

	/** 微信支付结果：1成功，-1取消，0失败 */
	public static int payResult = 0;
	/** 微信返回的errCode */
	public static int errCode = 0;
	/** 微信返回的信息 */
	public static String backMsg = "";

	/** 网页发起的支付宝支付，结果交给WebHomepageActivity.mHandler */
	public static void payByAlipay(WebView webView, String payInfo, Context context) {
		new Thread(new WebAlipayRunnable((Activity) context, payInfo)).start();
	}

	/** 网页发起的微信支付，结果由WXPayEntryActivity写回 */
	public static void payByWeixin(IWXAPI api, String partnerId, String prepayId, String packageValue,
			String nonceStr, String timeStamp, String sign) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = partnerId;
		req.prepayId = prepayId;
		req.packageValue = packageValue;
		req.nonceStr = nonceStr;
		req.timeStamp = timeStamp;
		req.sign = sign;
		api.sendReq(req);
	}
}
