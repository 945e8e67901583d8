/*
 * Builds a WeChat web-page message from the URL, title and description, optionally attaches a
 * thumbnail downloaded from imgUrl, and sends it through the given IWXAPI. LoginState.shareWebPage
 * creates it and starts it on a new thread.
 */
package com.rentelix.home.util;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Runs on its own thread because the thumbnail is fetched over the network before sending. Scene
 * 1 sends to a chat, 2 to the timeline.
 */
class WebPageShareRunnable implements Runnable {
	private final IWXAPI api;
	private final int scene;
	private final String url;
	private final String title;
	private final String desc;
	private final String imgUrl;

	WebPageShareRunnable(IWXAPI api, int scene, String url, String title, String desc, String imgUrl) {
		this.api = api;
		this.scene = scene;
		this.url = url;
		this.title = title;
		this.desc = desc;
		this.imgUrl = imgUrl;
	}

	@Override
	public void run() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// 缩略图取不到时不带缩略图分享
		if (CommonUtils.isMeaningfulString(imgUrl)) {
			try {
				Bitmap thumb = CommonUtils.downloadBitmap(imgUrl);
				if (thumb != null) {
					// The downloaded bitmap is scaled to a fixed 100x100 with filtering, whatever
					// its aspect ratio.
					msg.setThumbImage(Bitmap.createScaledBitmap(thumb, 100, 100, true));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Only 2 selects the timeline; 1 and any other value go to a chat session.
		req.scene = scene == 2 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
}
