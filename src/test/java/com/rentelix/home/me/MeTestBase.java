package com.rentelix.home.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 我的：本区测试的共用步骤。 */
abstract class MeTestBase extends AppTestBase {
	/** 种子用户 13800000001 的密码 123456 散列后的样子（应用发给后台的）。 */
	static final String PWD1 = "e10adc3949ba59abbe56e057f20f883e";

	/** 从应用启动：在选小区页点“登录”，用 13800000001 / 123456 登录，回到首页。 */
	static Activity begin() throws Exception {
		launchApp();
		advance(4000);
		click(startNext(), R.id.top_right_txt);
		Activity login = next();
		type(login, R.id.et_account, "13800000001");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		Activity home = next();
		assertTrue(String.valueOf(home), home instanceof HomePagerFragmentAcitivty);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return home;
	}

	/** 点首页侧边菜单的一项，进它打开的界面。 */
	static Activity menu(Activity home, int id) throws Exception {
		click(home, id);
		return next();
	}

	/** 后台眼里的我（user/index），用应用存的 Cookie 去取。 */
	static String profile() throws Exception {
		android.content.SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		HttpURLConnection c = (HttpURLConnection) new URL("http://appserv.example/index.php?g=api&c=user&m=index").openConnection();
		c.setRequestProperty("Cookie", "saltkey=" + p.getString("saltkey", "") + ";auth=" + p.getString("auth", "") + ";");
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** 用这个手机号和（散列后的）密码能否登录。 */
	static boolean signsIn(String phone, String passwdHash) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://appserv.example/index.php?g=api&c=service&m=sign_in").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("phone=" + phone + "&passwd=" + passwdHash).getBytes(StandardCharsets.UTF_8));
		assertEquals(200, c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"status\":1");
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

	/** 上一步请求启动的界面。 */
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
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 0, 0));
		refreshView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 0, 0));
		settle();
	}

	/** 像系统那样把结果交回给等结果的界面。 */
	static void answer(Activity caller, int resultCode, Intent data) throws Exception {
		Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(req, resultCode, data);
		settle();
	}

	/** 把 done 界面设的结果交回给 caller。 */
	static void answer(Activity caller, Activity done) throws Exception {
		answer(caller, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}
}
