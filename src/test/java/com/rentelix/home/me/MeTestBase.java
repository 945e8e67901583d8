package com.rentelix.home.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的：本区测试的共用步骤。 */
abstract class MeTestBase extends AppTestBase {
	/** 种子用户 13800000001 / 123456 的密码散列（应用发给后台的样子）。 */
	static final String PWD1 = "e10adc3949ba59abbe56e057f20f883e";

	/** 真调一次 sign_in，把它设的 Cookie 放到应用存 Cookie 的地方，并记下已登录。 */
	static void login(String phone, String passwdHash) throws Exception {
		HttpURLConnection c = post("sign_in", "phone=" + phone + "&passwd=" + passwdHash);
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (String h : c.getHeaderFields().get("Set-Cookie")) {
			String[] kv = h.split(";")[0].split("=");
			e.putString(kv[0], kv[1]);
		}
		e.commit();
		app.getSharedPreferences("51jhome_login", 0).edit().putBoolean("is_login", true).commit();
	}

	/** sign_in 的回答是否为登录成功。 */
	static boolean signsIn(String phone, String passwdHash) throws Exception {
		HttpURLConnection c = post("sign_in", "phone=" + phone + "&passwd=" + passwdHash);
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1");
	}

	private static HttpURLConnection post(String m, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://appserv.example/index.php?g=api&c=service&m=" + m).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
		return c;
	}

	static void click(Activity a, int id) throws Exception {
		click(a.findViewById(id));
	}

	static void click(View v) throws Exception {
		v.performClick();
		settle();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 下一个被启动的界面（点了入口之后）。 */
	static Activity next() throws Exception {
		Activity a = startNext();
		if (a == null) {
			throw new AssertionError("没有启动新界面");
		}
		return a;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 把列表滚到底，再在下拉刷新容器上往上拉，松手加载下一页。 */
	static void pullUp(View refreshView, AbsListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float[] ys = { 400, 300, 0 };
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		}
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
		settle();
	}

	/** 像系统那样把结果交回给等结果的界面。 */
	static void answer(Activity caller, int resultCode, Intent data) throws Exception {
		Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(req, resultCode, data);
		settle();
	}
}
