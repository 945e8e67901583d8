/*
 * Drives the app's web page and its customer-service chat entry from the logged-in home screen
 * under Robolectric. The web test takes the object registered as the "jhome" JavaScript interface
 * and calls its methods directly, as the page would. It reads every reply from the last URL the
 * WebView loaded, because each reply comes back as a "javascript:jhomeJs..." call. Picking an
 * image chains two activity results, pick then crop, and they must be delivered in that order.
 */
package com.rentelix.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import com.rentelix.home.R;
import com.rentelix.home.homepage.WebHomepageActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;

/** 网页与 jhome 桥，在线客服。 */
public class WebPageTest extends HomeTestBase {

	/** 侧滑菜单“每日签到”打开网页；页面经 jhome 桥跳转、传图、分享、支付（未付）、关闭。Robolectric 的 WebView 不跑脚本，所以按页面的调用直接调桥。 */
	@Test
	public void webPageAndItsBridge() throws Exception {
		Activity home = login(home());
		Activity web = open(home, R.id.ll_menu_sign);
		assertEquals("每日签到", text(web, R.id.top_title));
		WebView view = (WebView) ((ViewGroup) web.findViewById(R.id.ll_webview)).getChildAt(0);
		// The cast fails if the page registers a different type under this name; every later step
		// uses this bridge reference.
		WebHomepageActivity.JavascriptBridge jhome = (WebHomepageActivity.JavascriptBridge) shadowOf(view).getJavascriptInterface("jhome");

		jhome.jumpTo("cart", "", "购物车");
		// jumpTo with the key "cart" must start the cart activity, which is read from the next
		// started intent.
		assertEquals(MyCarXGJActivity.class.getName(), nextIntent().getComponent().getClassName());

		jhome.image();
		assertEquals(Intent.ACTION_PICK, shadowOf(web).peekNextStartedActivityForResult().intent.getAction());
		giveResult(web, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop request is only started after the pick result has been delivered, so it is
		// peeked only now.
		assertEquals("com.android.camera.action.CROP", shadowOf(web).peekNextStartedActivityForResult().intent.getAction());
		Bitmap picked = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		giveResult(web, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		// The upload and its reply finish asynchronously, so the test polls until the WebView has
		// loaded the imageBack call.
		waitUntil(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:jhomeJs.imageBack("));
		String back = shadowOf(view).getLastLoadedUrl();
		// The reply must report status 1 and contain the upload path, with its slash escaped as in
		// JSON.
		assertTrue(back, back.contains("\"status\":1") && back.contains("upload\\/1"));

		jhome.pay("alipay", "{\"status\":1,\"data\":\"page=sign\"}");
		waitUntil(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:jhomeJs.pay_back("));
		// No payment completes here, so the pay_back reply carries status 0.
		assertTrue(shadowOf(view).getLastLoadedUrl().contains("\"status\":0"));

		jhome.share("weixin_session", "{\"title\":\"每日签到\",\"desc\":\"来签到\",\"image\":\"\",\"url\":\"http://app.example/page/sign\"}");
		// Sharing leaves the page, and the share_back reply is only loaded once the activity is
		// resumed.
		comeBack(web);
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:jhomeJs.share_back("));

		// 页面里再开一页，关掉它回来：桥的回答仍落在本页
		Robolectric.buildActivity(WebHomepageActivity.class, new Intent().putExtra("url", "https://app.example/page/help")).setup().pause().stop().destroy();
		// A second page instance is fully torn down first; this page must then be resumed so that
		// later bridge replies still reach this WebView.
		comeBack(web);
		jhome.getNetworkType();
		// settle lets the queued reply run before the last loaded URL is read.
		settle();
		assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:jhomeJs.getNetworkTypeBack("));

		jhome.closeWindow();
		// closeWindow finishes the hosting activity rather than only clearing the WebView.
		assertTrue(web.isFinishing());
	}

	/** 侧滑菜单“在线客服”取融云 token，连上后打开客服会话。 */
	@Test
	public void chatWithCustomerService() throws Exception {
		Activity home = login(home());
		home.findViewById(R.id.ll_menu_online_call).performClick();
		// The chat connects only after the token fetch returns, so the test waits for the first
		// log entry under this tag.
		waitUntil(() -> !ShadowLog.getLogsForTag("RongIM").isEmpty());
		assertTrue(ShadowLog.getLogsForTag("RongIM").get(0).msg.contains("customer service chat"));
	}
}
