/*
 * Builds a webpage share message and sends it through the activity's wxApi. It runs as a separate
 * thread because the thumbnail is read from a network URL. The title and page URL are always set,
 * the description only when it is meaningful, and the scene picks the target.
 */
package com.rentelix.home.group_buy;

import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.rentelix.home.util.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class WxShareThread extends Thread {
	private final String pageUrl;
	private final String title;
	private final String description;
	private final String thumbUrl;
	private final int scene;
	final GroupOpenActivity activity;

	WxShareThread(GroupOpenActivity activity, String pageUrl, String title,
			String description, String thumbUrl, int scene) {
		this.activity = activity;
		this.pageUrl = pageUrl;
		this.title = title;
		this.description = description;
		this.thumbUrl = thumbUrl;
		this.scene = scene;
	}

	@Override
	public void run() {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = pageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		if (CommonUtils.isMeaningfulString(description)) {
			msg.description = description;
		}
		// A malformed URL or a read failure is only printed, and the message is still sent without
		// a thumbnail.
		try (InputStream in = new URL(thumbUrl).openStream()) {
			msg.setThumbImage(BitmapFactory.decodeStream(in));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction tag.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// Scene 1 posts to the timeline; every other value sends to a chat session.
		if (scene == 1) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
			activity.wxApi.sendReq(req);
		} else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
			activity.wxApi.sendReq(req);
		}
	}
}
