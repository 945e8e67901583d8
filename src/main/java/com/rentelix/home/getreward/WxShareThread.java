/*
 * Runs on a worker thread to share a web page to the WeChat timeline. It builds a webpage message
 * with title and description, downloads the thumbnail, and sends the request through
 * JoinActivity's wxApi. It then messages JoinActivity's handler so the loading dialog closes.
 */
package com.rentelix.home.getreward;

import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class WxShareThread extends Thread {
	final JoinActivity activity;
	private final String shareUrl;
	private final String shareTitle;
	private final String shareDescription;
	private final String thumbUrl;

	WxShareThread(JoinActivity joinActivity, String url, String title, String description, String thumb) {
		super();
		activity = joinActivity;
		shareUrl = url;
		shareTitle = title;
		shareDescription = description;
		thumbUrl = thumb;
	}

	@Override
	public void run() {
		final WXWebpageObject wxWebPage = new WXWebpageObject();
		wxWebPage.webpageUrl = shareUrl;
		WXMediaMessage msg = new WXMediaMessage(wxWebPage);
		msg.title = shareTitle;
		msg.description = shareDescription;
		// Opening the URL is a blocking network call, which Android does not allow on the main
		// thread. A bad URL or I/O error is only logged, and the message is sent without a
		// thumbnail.
		try (InputStream thumbStream = new URL(thumbUrl).openStream()) {
			msg.setThumbImage(BitmapFactory.decodeStream(thumbStream));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}// 缩略图
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		activity.wxApi.sendReq(req);
		
		// Sent whether or not the thumbnail loaded, so the dialog opened by
		// JoinButtonClickListener is closed in both cases.
		activity.handler.sendEmptyMessage(0);
	}
}
