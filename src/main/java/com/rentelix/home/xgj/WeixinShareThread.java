/*
 * Builds and sends a WeChat web-page share on a background thread. The message carries the URL,
 * title, an optional description and a thumbnail downloaded from thumbUrl. It is sent through the
 * activity's wxApi to the timeline for scene 1, or to a chat session for any other scene.
 */
package com.rentelix.home.xgj;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import com.rentelix.home.util.CommonUtils;

class WeixinShareThread extends Thread {
	final OrderDetailXGJActivity activity;
	private final String url;
	private final String title;
	private final String description;
	private final String thumbUrl;
	private final int scene;

	WeixinShareThread(OrderDetailXGJActivity activity, String url, String title, String description, String thumbUrl, int scene) {
		this.activity = activity;
		this.url = url;
		this.title = title;
		this.description = description;
		this.thumbUrl = thumbUrl;
		this.scene = scene;
	}

	@Override
	public void run() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = this.url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = this.title;
		if(CommonUtils.isMeaningfulString(this.description)) {
			msg.description = this.description;
		}
		try {
			// This runs on a worker thread because opening the thumbnail URL is blocking network
			// I/O, which Android does not allow on the main thread.
			URL fileUrl = new URL(this.thumbUrl);
			try (InputStream in = fileUrl.openStream()) {
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				msg.setThumbImage(bitmap);
			}
		}
		catch (MalformedURLException e) {
			// A malformed URL or a failed download is only logged, and the share is still sent
			// without a thumbnail.
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Scene 1 goes to the timeline; every other value goes to a chat session.
		if(this.scene==1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			activity.wxApi.sendReq(req);
		}
		else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
			activity.wxApi.sendReq(req);
		}
	}
}
