package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.db.CartDatabase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 下单与订单区测试的共用步骤。 */
abstract class OrderTestBase extends AppTestBase {

	static void login() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://appserv.example/index.php?g=api&c=service&m=sign_in").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write("phone=13800000001&passwd=e10adc3949ba59abbe56e057f20f883e".getBytes());
		assertEquals(200, c.getResponseCode());
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (String h : c.getHeaderFields().get("Set-Cookie")) {
			String kv = h.split(";")[0];
			e.putString(kv.split("=")[0], kv.split("=")[1]);
		}
		e.commit();
		app.getSharedPreferences("51jhome_login", 0).edit().putBoolean("is_login", true).putString("space_vid", "101").putString("space_title", "翠苑一区").putString("area_id", "330106").putString("service_id", "1").putString("phone", "13800000001").commit();
		app.getSharedPreferences("51jhome", 0).edit()
			.putString("order_status", "[\"待付款\",\"已付款\",\"已取消\",\"退款中\",\"已接单\",\"配送中\",\"已送达\",\"已完成\",\"已退款\",\"已关闭\",\"异常\",\"已评价\",\"待确认\"]")
			.putString("sendCoupon", "{\"doStatus\":[7],\"title\":\"评价送红包\"}")
			.putString("comment_complain", "{\"1\":\"送货太慢\",\"2\":\"态度不好\"}").commit();
	}

	/** 购物车里放一件商品（数量 num）：goods 为种子里的 gid, 名称, 价格, 店铺, 店名, 是否即时配送。 */
	static void cart(int num, String... goods) {
		HashMap<String, String> m = new HashMap<String, String>();
		String[] keys = { "goodsId", "goodsName", "goodsPrice", "shopId", "shopName", "isRealtime" };
		for (int i = 0; i < keys.length; i++) {
			m.put(keys[i], goods[i]);
		}
		m.put("goodsNum", String.valueOf(num));
		new CartDatabase(RuntimeEnvironment.getApplication()).saveGoods(m);
	}

	/** 在滚轮上往上拖一行。 */
	static void dragUp(View wheel) {
		long t = SystemClock.uptimeMillis();
		float[][] moves = { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 80 }, { MotionEvent.ACTION_MOVE, 60 },
				{ MotionEvent.ACTION_UP, 60 } };
		for (float[] m : moves) {
			MotionEvent e = MotionEvent.obtain(t, t++, (int) m[0], 50, m[1], 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** 断网：应用的请求都走到一个不存在的代理上（管理地址 localhost 不走代理）。 */
	static void network(boolean on) {
		for (String p : new String[] { "http", "https" }) {
			if (on) {
				System.clearProperty(p + ".proxyHost");
				System.clearProperty(p + ".proxyPort");
			} else {
				System.setProperty(p + ".proxyHost", "127.0.0.1");
				System.setProperty(p + ".proxyPort", "9");
			}
		}
	}

	/** 点一下，等网络答完。 */
	static void click(View v) throws Exception {
		v.performClick();
		settle();
	}

	static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	/** 点开下一个界面（上一个界面刚请求的那个）。 */
	static Activity open(View v) throws Exception {
		click(v);
		return startNext();
	}

	/** 把 callee 关闭时设的结果交回 caller（Robolectric 不自己转交）。 */
	static void returnTo(Activity caller, Activity callee) throws Exception {
		ShadowActivity c = shadowOf(callee);
		shadowOf(caller).receiveResult(callee.getIntent(), c.getResultCode(), c.getResultIntent());
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 列表里含有这段文字的那一行（直接子视图）；等网络答完它出现为止。 */
	static View row(ViewGroup list, String text) throws Exception {
		View[] found = new View[1];
		try {
			waitUntil(() -> (found[0] = findRow(list, text)) != null);
		} catch (AssertionError e) {
			throw new AssertionError("没有含 " + text + " 的行");
		}
		return found[0];
	}

	private static View findRow(ViewGroup list, String text) {
		// 列表只摆出看得见的行：按很高的高度重新摆一次，好让所有行都在
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> t = new ArrayList<String>();
			collectTexts(list.getChildAt(i), t);
			if (t.toString().contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** 等到界面上这些文字都出现（网络答完）；超时时报出界面上的文字。 */
	static void shows(Activity a, String... wanted) throws Exception {
		try {
			waitUntil(() -> texts(a).containsAll(Arrays.asList(wanted)));
		} catch (AssertionError e) {
			throw new AssertionError(Arrays.asList(wanted) + " 不全在 " + texts(a));
		}
	}

	static void collectTexts(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collectTexts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull(v);
		return ((TextView) v).getText().toString();
	}
}
