/*
 * Thread that prepares a share of the current forum post and reports to the activity's
 * shareHandler, with the share type as the message code. Types 1 and 2 build the same WX webpage
 * message from the post URL and title, with a thumbnail downloaded from the image URL, and send it
 * as the message object. Type 3 fills a Bundle, calls shareToQQ directly and then sends a message
 * with no object. Any other type does nothing.
 */
package com.rentelix.home.forum;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class ShareThread extends Thread {

	final ForumDetailActivity activity;

	private final int shareType;

	ShareThread(ForumDetailActivity activity, int shareType) {
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	public void run() {

		if (shareType == 1) {

			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = activity.shareUrl;
			WXMediaMessage message = new WXMediaMessage(webPage);
			message.title = activity.shareTitle;
			// The description is always left empty.
			message.description = "";

			// Network I/O, which Android does not allow on the main thread; if it fails, the
			// message is still sent without a thumbnail.
			try (InputStream in = new URL(activity.shareImage).openStream()) {
				Bitmap bmp = BitmapFactory.decodeStream(in);
				message.setThumbImage(bmp);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = shareType;
			msg.obj = message;

			activity.shareHandler.sendMessage(msg);
		} else if (shareType == 2) {

			// Built the same way as type 1; only msg.what differs.
			WXWebpageObject webPage = new WXWebpageObject();
			webPage.webpageUrl = activity.shareUrl;
			WXMediaMessage message = new WXMediaMessage(webPage);
			message.title = activity.shareTitle;
			message.description = "";

			try (InputStream in = new URL(activity.shareImage).openStream()) {
				Bitmap bmp = BitmapFactory.decodeStream(in);
				message.setThumbImage(bmp);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Message msg = new Message();
			msg.what = shareType;
			msg.obj = message;
			activity.shareHandler.sendMessage(msg);
		} else if (shareType == 3) {

			final Bundle params = new Bundle();
			// The image is passed on as a URL here, so nothing is downloaded for this type.
			params.putInt("req_type", 1);
			params.putString("title", activity.shareTitle);
			params.putString("targetUrl", activity.shareUrl);
			params.putString("imageUrl", activity.shareImage);
			params.putString("appName", "示例应用");
			// shareToQQ is called from this thread, and the handler message follows as soon as it
			// returns.
			activity.tencentAuth.shareToQQ(activity, params, activity.new ShareUiListener());
			Message msg = new Message();
			msg.what = shareType;
			activity.shareHandler.sendMessage(msg);
		}
	}

}
