package com.rentelix.home.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 微信授权与分享状态。
 * authState is set to 1 when WeChat answers a request with ERR_OK. errCode is read by the web page
 * after a share as the share's result.
 */
public class LoginState {

	/** 微信授权：1表示已授权 */
	public static int authState = 0;
	/** 微信分享返回的errCode */
	public static int errCode = 0;

	/**
	 * 分享网页到微信
	 * @param scene 1微信好友，2朋友圈
	 */
	public static void shareWebPage(IWXAPI api, int scene, String url, String title, String desc, String imgUrl) {
		new Thread(new WebPageShareRunnable(api, scene, url, title, desc, imgUrl)).start();
	}
}
