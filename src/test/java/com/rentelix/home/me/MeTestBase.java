/*
 * Shared helpers for the me-area tests. Two of them query the backend directly over HTTP, beside
 * the UI, to check what the server stored. The third simulates a pull-up gesture on a refresh
 * container.
 */
package com.rentelix.home.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.rentelix.home.AppTestBase;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 我的：本区测试的共用步骤。 */
abstract class MeTestBase extends AppTestBase {
	/** 种子用户 13800000001 的密码 123456 散列后的样子（应用发给后台的）。 */
	static final String PWD1 = "e10adc3949ba59abbe56e057f20f883e";

	/** 后台眼里的我（user/index），用应用存的 Cookie 去取。 */
	static String profile() throws Exception {
		android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(app());
		HttpURLConnection c = (HttpURLConnection) new URL("http://appserv.example/index.php?g=api&c=user&m=index").openConnection();
		// The session cookie is rebuilt from the saltkey and auth values the app saved in default
		// shared preferences, so this only works after a login has stored them.
		c.setRequestProperty("Cookie", "saltkey=" + p.getString("saltkey", "") + ";auth=" + p.getString("auth", "") + ";");
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** 用这个手机号和（散列后的）密码能否登录。 */
	static boolean signsIn(String phone, String passwdHash) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://appserv.example/index.php?g=api&c=service&m=sign_in").openConnection();
		c.setDoOutput(true);
		// The body is form-encoded, and passwdHash must already be in the hashed form the app
		// sends.
		c.getOutputStream().write(("phone=" + phone + "&passwd=" + passwdHash).getBytes(StandardCharsets.UTF_8));
		// A non-200 response fails the test here instead of returning false.
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1");
	}

	/** 把列表滚到底，再在下拉刷新容器上往上拉，松手加载下一页。 */
	static void pullUp(View refreshView, AbsListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		// Idling the main looper lets the list apply the selection before the gesture starts.
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The touch goes from y=400 to 300 to 0 at x=100, all with the same timestamp, which makes
		// an upward drag of 400 pixels released at the top.
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 0, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
		settle();
	}
}
