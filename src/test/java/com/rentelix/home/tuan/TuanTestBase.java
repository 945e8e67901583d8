package com.rentelix.home.tuan;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.base.MyApp;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 拼团测试的共用步骤：登录后从应用的启动界面进首页、找视图、点、拖滚轮、读后台替身的状态。 */
abstract class TuanTestBase extends AppTestBase {

	/** 经登录页登录，再经清单的启动界面启动应用，跑到首页。 */
	static Activity home(String phone, String pwd) throws Exception {
		Activity login = start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
		((EditText) login.findViewById(R.id.et_account)).setText(phone);
		((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
		click(login.findViewById(R.id.btn_login));
		waitUntil(() -> MyApp.getInstance().isLoggedIn());
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity a = launchApp();
		for (int i = 0; i < 10 && !(a instanceof HomePagerFragmentAcitivty); i++) {
			Activity n = startNext();
			if (n != null) {
				a = n;
			} else {
				advance(1000);
			}
		}
		assertTrue(a instanceof HomePagerFragmentAcitivty);
		return a;
	}

	/** 首页侧边菜单里的一项。 */
	static void menu(Activity home, int id) throws Exception {
		click(home.findViewById(R.id.ll_top_right));
		click(home.findViewById(id));
	}

	/** 首页“推荐”列表里 mode 为 tuan、para 为 para 的一块，点它。 */
	static void homeBlock(Activity home, String para) throws Exception {
		int[] at = { -1 };
		ListView[] in = { null };
		waitUntil(() -> findBlock(home.getWindow().getDecorView(), para, at, in));
		in[0].performItemClick(null, at[0], at[0]);
		settle();
	}

	private static boolean findBlock(View v, String para, int[] at, ListView[] in) {
		if (v instanceof ListView && v.getId() == R.id.mListview) {
			ListView list = (ListView) v;
			for (int i = 0; i < list.getCount(); i++) {
				Object item = list.getItemAtPosition(i);
				if (item instanceof Map && "tuan".equals(((Map<?, ?>) item).get("mode")) && para.equals(((Map<?, ?>) item).get("para"))) {
					at[0] = i;
					in[0] = list;
					return true;
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (findBlock(((ViewGroup) v).getChildAt(i), para, at, in)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 视图树中第一个 id 相符（text 不为 null 时文字也相符）的看得见的视图。 */
	static View find(View root, int id, String text) {
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root.getId() == id && (text == null || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = find(((ViewGroup) root).getChildAt(i), id, text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	static View find(Activity a, int id, String text) {
		return find(a.getWindow().getDecorView(), id, text);
	}

	/** 正显示的最后一个对话框的视图；没有为 null。 */
	static View dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	static void click(View v) throws Exception {
		assertTrue("看不到要点的视图", v != null && v.isShown());
		v.performClick();
		settle();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 在滚轮上竖直拖动 dy 像素后松手。 */
	static void drag(View wheel, float dy) throws Exception {
		long t = SystemClock.uptimeMillis();
		float[][] moves = { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, 200 + dy / 2 },
				{ MotionEvent.ACTION_MOVE, 200 + dy }, { MotionEvent.ACTION_UP, 200 + dy } };
		for (float[] m : moves) {
			MotionEvent e = MotionEvent.obtain(t, t++, (int) m[0], 10, m[1], 0);
			wheel.dispatchTouchEvent(e);
			e.recycle();
		}
		settle();
	}

	/** 滚轮一项的高度（40dp）。 */
	static float wheelRow() {
		return 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 把子界面 setResult 的结果交回给打开它的界面。 */
	static void returnResult(Activity parent, Intent started, Activity child) throws Exception {
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** 后台替身状态中一张表里 field 等于 value 的一行；没有为 null。 */
	static JSONObject row(String table, String field, String value) throws Exception {
		JSONArray t = new JSONArray(Backend.admin("/__admin/state?key=" + table));
		for (int i = 0; i < t.length(); i++) {
			if (value.equals(t.getJSONObject(i).optString(field))) {
				return t.getJSONObject(i);
			}
		}
		return null;
	}
}
