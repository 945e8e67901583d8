/*
 * Tests the "me" area: balances on the my-page tab, credit and coin history with paging,
 * credit-shop redemption, redeemed items, coupons by code and by QR scan, and invitations. myPage
 * reaches the tab through a push notification into the main screen, while the other tests open
 * pages from the side menu of the logged-in home. The scan test fires the preview surface
 * callbacks itself, takes the camera the scanner then opened and feeds it preview frames by hand.
 */
package com.rentelix.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rentelix.home.R;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.mypage.BuyShopCreditActivity;
import com.rentelix.home.mypage.CreditItemActivity;
import com.rentelix.home.mypage.ExchangeActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** 我的：我的页与余额、积分与结邻币明细、积分商城、我的兑换、优惠券、邀请。 */
public class MeTest extends MeTestBase {
	/** 点一条推送（网页，无地址）进主界面，点“我的”标签。 */
	private static Activity myPage() throws Exception {
		MainActivity main = pushToMain("webview");
		click(main, R.id.radio_mypage_back);
		return currentTab(main);
	}

	@Test
	public void myPageAndBalances() throws Exception {
		logIn("13800000001", "123456");
		Activity a = myPage();
		List<String> t = texts(a);
		// "500" is the credit balance and "1000" the coin balance that the credit shop and coin
		// history pages show too.
		assertTrue(t.toString(), t.containsAll(Arrays.asList("小明", "500", "1000")));
		click(a, R.id.ll_call);
		Intent dial = nextIntent();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call row only prepares a dial intent with the service number; it does not place the
		// call.
		assertEquals("tel:4000000000", dial.getDataString());
	}

	@Test
	public void creditHistoryLoadsMore() throws Exception {
		logIn("13800000001", "123456");
		Activity a = open(myPage(), R.id.mypage_goto_credit);
		ListView list = (ListView) a.findViewById(R.id.lv_credit_report);
		// The first page holds 10 rows; one pull-up loads an 11th, and a second pull-up only
		// reports that there is no more data.
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(texts(a).containsAll(Arrays.asList("500", "每日签到", "-200")));
		pullUp(a.findViewById(R.id.refresh_view), list);
		assertEquals(11, list.getAdapter().getCount());
		// The new row is bound only after scrolling to position 10 and settling, so texts() can
		// see it.
		list.setSelection(10);
		settle();
		assertTrue(texts(a).toString(), texts(a).contains("邀请邻居注册"));
		pullUp(a.findViewById(R.id.refresh_view), list);
		assertEquals("没有更多数据了", toast());
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void coinHistory() throws Exception {
		List<String> t = texts(open(logIn("13800000001", "123456"), R.id.ll_menu_money));
		assertTrue(t.toString(), t.containsAll(Arrays.asList("1000", "订单完成返结邻币", "+200")));
	}

	@Test
	public void redeemInCreditShop() throws Exception {
		Activity setting = open(logIn("13800000001", "123456"), R.id.tv_menu_setting);
		Activity shop = open(setting, R.id.ll_shop);
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gv_shopcredit);
		assertTrue(texts(shop).containsAll(Arrays.asList("500", "状态: 正在进行", "状态: 敬请期待", "状态: 已经结束")));
		// 保温杯要 600 积分，只有 500：不能兑换
		grid.performItemClick(null, 3, 3);
		Activity cup = next();
		assertTrue(cup instanceof ExchangeActivity);
		assertTrue(texts(cup).contains("保温杯"));
		assertFalse(cup.findViewById(R.id.exchange_btn).isClickable());
		// 环保购物袋每人限兑 2 个：加到 2，再加就提示
		grid.performItemClick(null, 0, 0);
		Activity bag = next();
		click(bag, R.id.exchange_iv_add);
		// The first add raises the quantity to the per-person limit of 2; the second is refused
		// with a toast, and the field stays at 2.
		click(bag, R.id.exchange_iv_add);
		assertEquals("超过限购数量", toast());
		assertEquals("2", ((TextView) bag.findViewById(R.id.exchange_et_num)).getText().toString());
		click(bag, R.id.exchange_btn);
		assertEquals("兑换成功", toast());
		click(setting, R.id.ll_shop);
		// Reopening the shop shows 300 left of 500, so the two bags cost 200 credits in all.
		assertTrue(texts(next()).contains("300"));
	}

	@Test
	public void myExchangedItems() throws Exception {
		logIn("13800000001", "123456");
		Activity credit = open(myPage(), R.id.mypage_goto_credit);
		assertTrue(credit instanceof CreditItemActivity);
		Activity a = open(credit, R.id.ll_buy);
		assertTrue(a instanceof BuyShopCreditActivity);
		List<String> t = texts(a);
		assertTrue(t.toString(), t.containsAll(Arrays.asList("春节福袋", "兑换状态:已过期", "兑换码:20160201", "X1")));
	}

	@Test
	public void couponsRedeemByCodeAndByScan() throws Exception {
		Activity a = open(logIn("13800000001", "123456"), R.id.ll_menu_ticket);
		assertTrue(texts(a).containsAll(Arrays.asList("满50减10元", "满20减5元")));
		// 点开一张券的说明：它只有 4 行，没有多出的
		ViewGroup list = (ViewGroup) a.findViewById(R.id.refresh_view);
		click(row(list, "满20减5元").findViewById(R.id.ll_all));
		// Tapping a row's body expands it and makes its extra section visible.
		assertEquals(View.VISIBLE, row(list, "满20减5元").findViewById(R.id.ll_more).getVisibility());
		click(a, R.id.btn_code_coupon);
		// An empty code is rejected with a prompt before any request is made.
		assertEquals("请输入人情码", toast());
		type(a, R.id.et_code_coupon, "RQ8888");
		click(a, R.id.btn_code_coupon);
		assertEquals("提交成功", toast());
		assertTrue(texts(a).contains("人情券"));
		// 扫码：相机先给一帧没有码的画面，再给一帧拍到二维码的
		click(a, R.id.iv_scan);
		Activity scan = start(shadowOf(a).peekNextStartedActivityForResult().intent);
		Camera camera = openCamera(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		// A YUV 4:2:0 preview frame holds one luminance byte per pixel plus half as many chroma
		// bytes, so width*height*3/2 in all.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		// An all-white frame has no code, so the scanner stays open; a copy is sent so the array
		// can be redrawn below.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(scan.isFinishing());
		// The code is drawn as a square with the side of the preview height into the luminance
		// plane, dark modules as 0 and light as 255; for a 640×480 preview, that is the left 480
		// columns of all 480 rows.
		BitMatrix qr = new QRCodeWriter().encode("RQ6666", BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A decoded frame finishes the scanner; its result then goes back to the coupon page,
		// which lists the scanned coupon.
		assertTrue(scan.isFinishing());
		giveResult(a, scan);
		assertTrue(texts(a).containsAll(Arrays.asList("扫码人情券", "人情券")));
		click(a, R.id.tv_coupon_used);
		assertTrue(texts(a).containsAll(Arrays.asList("满30减8元", "已使用")));
	}

	/** 像系统那样：预览画面建好后通知扫码界面，它再打开相机。 */
	private static Camera openCamera(Activity scan) {
		// Calling surfaceCreated on every callback registered on the preview holder acts as if the
		// surface had been built; after that the activity's "camera" field holds the opened
		// camera.
		ShadowSurfaceView sv = Shadow.extract((SurfaceView) scan.findViewById(R.id.preview_view));
		ShadowSurfaceView.FakeSurfaceHolder holder = sv.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return ReflectionHelpers.getField(scan, "camera");
	}

	@Test
	public void inviteFriendsAndEnterInviter() throws Exception {
		Activity a = open(logIn("13800000001", "123456"), R.id.ll_menu_lucky_money);
		assertTrue(texts(a).containsAll(Arrays.asList("XM0001", "1人", "王阿姨", "未领取", "等待中")));
		click(a, R.id.linear_invite_copy);
		// The copy row puts the user's own invite code on the clipboard.
		assertEquals("XM0001", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		click(a, R.id.ll_share_wx_py);
		assertEquals("您还没有安装微信", toast());
		click(a, R.id.top_right_txt);
		assertEquals("请输入邀请码", toast());
		type(a, R.id.et_invitecode, "XM0001");
		click(a, R.id.top_right_txt);
		// The user's own code is refused; another user's code succeeds and sets invite_uid on the
		// profile.
		assertEquals("不能填写自己的邀请码", toast());
		type(a, R.id.et_invitecode, "WA0002");
		click(a, R.id.top_right_txt);
		assertEquals("邀请成功", toast());
		assertTrue(a.isFinishing());
		assertTrue(profile(), profile().contains("\"invite_uid\":\"2\""));
	}
}
