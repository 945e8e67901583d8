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
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rentelix.home.R;
import com.rentelix.home.mypage.BuyShopCreditActivity;
import com.rentelix.home.mypage.CoinItemActivity;
import com.rentelix.home.mypage.CouponActivity;
import com.rentelix.home.mypage.CreditItemActivity;
import com.rentelix.home.mypage.ExchangeActivity;
import com.rentelix.home.mypage.InviteCodeActivity;
import com.rentelix.home.mypage.ShopCreditActivity;
import com.rentelix.home.mypage.UpdatePwdActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/** 我的：积分、结邻币、积分商城、兑换记录、优惠券、邀请、改密码（J46–J51、J54）。 */
public class MeTest extends MeTestBase {
	private static Activity open(Class<? extends Activity> c) throws Exception {
		return start(new Intent(RuntimeEnvironment.getApplication(), c).putExtra("credit", "500"));
	}

	@Test
	public void creditHistoryLoadsMore() throws Exception {
		login("13800000001", PWD1);
		Activity a = open(CreditItemActivity.class);
		ListView list = (ListView) a.findViewById(R.id.lv_credit_report);
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(texts(a).containsAll(Arrays.asList("500", "每日签到", "-200")));
		pullUp(a.findViewById(R.id.refresh_view), list);
		assertEquals(11, list.getAdapter().getCount());
		list.setSelection(10);
		settle();
		assertTrue(texts(a).toString(), texts(a).contains("邀请邻居注册"));
		pullUp(a.findViewById(R.id.refresh_view), list);
		assertEquals("没有更多数据了", toast());
		assertEquals(11, list.getAdapter().getCount());
	}

	@Test
	public void coinHistory() throws Exception {
		login("13800000001", PWD1);
		List<String> t = texts(open(CoinItemActivity.class));
		assertTrue(t.toString(), t.containsAll(Arrays.asList("1000", "订单完成返结邻币", "+200")));
	}

	@Test
	public void redeemInCreditShop() throws Exception {
		login("13800000001", PWD1);
		Activity shop = open(ShopCreditActivity.class);
		AdapterView<?> grid = (AdapterView<?>) shop.findViewById(R.id.gv_shopcredit);
		assertTrue(texts(shop).containsAll(Arrays.asList("500", "状态: 正在进行", "状态: 敬请期待", "状态: 已经结束")));
		// 保温杯要 600 积分，只有 500：按钮不可点
		grid.performItemClick(null, 3, 3);
		Activity cup = next();
		assertTrue(cup instanceof ExchangeActivity);
		assertTrue(texts(cup).contains("保温杯"));
		assertFalse(cup.findViewById(R.id.exchange_btn).isClickable());
		// 环保购物袋每人限兑 2 个：加到 2，再加就提示
		grid.performItemClick(null, 0, 0);
		Activity bag = next();
		click(bag, R.id.exchange_iv_add);
		click(bag, R.id.exchange_iv_add);
		assertEquals("超过限购数量", toast());
		assertEquals("2", ((android.widget.TextView) bag.findViewById(R.id.exchange_et_num)).getText().toString());
		click(bag, R.id.exchange_btn);
		assertEquals("兑换成功", toast());
		assertTrue(texts(open(ShopCreditActivity.class)).contains("300"));
	}

	@Test
	public void myExchangedItems() throws Exception {
		login("13800000001", PWD1);
		List<String> t = texts(open(BuyShopCreditActivity.class));
		assertTrue(t.toString(), t.containsAll(Arrays.asList("春节福袋", "兑换状态:已过期", "兑换码:20160201", "X1")));
	}

	@Test
	public void couponsRedeemByCodeAndByScan() throws Exception {
		login("13800000001", PWD1);
		Activity a = open(CouponActivity.class);
		assertTrue(texts(a).containsAll(Arrays.asList("满50减10元", "满20减5元")));
		click(a, R.id.btn_code_coupon);
		assertEquals("请输入人情码", toast());
		type(a, R.id.et_code_coupon, "RQ8888");
		click(a, R.id.btn_code_coupon);
		assertEquals("提交成功", toast());
		assertTrue(texts(a).contains("人情券"));
		// 扫码：相机的预览帧里是一张二维码
		click(a, R.id.iv_scan);
		Intent req = shadowOf(a).peekNextStartedActivityForResult().intent;
		Activity scan = start(req);
		Camera camera = openCamera(scan);
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(frame, (byte) 255);
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(scan.isFinishing());
		BitMatrix qr = new QRCodeWriter().encode("RQ6666", BarcodeFormat.QR_CODE, size.height, size.height);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.height; x++) {
				frame[y * size.width + x] = qr.get(x, y) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(scan.isFinishing());
		answer(a, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		assertTrue(texts(a).containsAll(Arrays.asList("扫码人情券", "人情券")));
		click(a, R.id.tv_coupon_used);
		assertTrue(texts(a).containsAll(Arrays.asList("满30减8元", "已使用")));
	}

	/** 像系统那样：预览画面建好后通知扫码界面，它再打开相机。 */
	private static Camera openCamera(Activity scan) {
		ShadowSurfaceView sv = Shadow.extract((SurfaceView) scan.findViewById(R.id.preview_view));
		ShadowSurfaceView.FakeSurfaceHolder holder = sv.getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		return ReflectionHelpers.getField(scan, "camera");
	}

	@Test
	public void inviteFriendsAndEnterInviter() throws Exception {
		login("13800000001", PWD1);
		RuntimeEnvironment.getApplication().getSharedPreferences("51jhome_login", 0).edit().putString("invitecode", "XM0001")
				.putString("inviteuid", "0").commit();
		Activity a = open(InviteCodeActivity.class);
		assertTrue(texts(a).containsAll(Arrays.asList("XM0001", "1人", "王阿姨", "未领取", "等待中")));
		click(a, R.id.linear_invite_copy);
		ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("XM0001", cm.getText().toString());
		click(a, R.id.top_right_txt);
		assertEquals("请输入邀请码", toast());
		type(a, R.id.et_invitecode, "XM0001");
		click(a, R.id.top_right_txt);
		assertEquals("不能填写自己的邀请码", toast());
		type(a, R.id.et_invitecode, "WA0002");
		click(a, R.id.top_right_txt);
		assertEquals("邀请成功", toast());
		assertTrue(a.isFinishing());
		assertEquals("WA0002", a.getSharedPreferences("51jhome_login", 0).getString("inviteuid", ""));
	}

	@Test
	public void changePasswordOldWrongOnce() throws Exception {
		login("13800000001", PWD1);
		Activity a = open(UpdatePwdActivity.class);
		type(a, R.id.et_old_pwd, "000000");
		type(a, R.id.et_pwd, "654321");
		type(a, R.id.et_pwd_confirm, "654321");
		click(a, R.id.btn_update);
		assertEquals("原密码错误", toast());
		type(a, R.id.et_old_pwd, "123456");
		click(a, R.id.btn_update);
		assertEquals("修改密码成功,请妥善保管", toast());
		assertTrue(a.isFinishing());
		assertTrue(signsIn("13800000001", "c33367701511b4f6020ec61ded352059"));
		assertFalse(signsIn("13800000001", PWD1));
	}
}
