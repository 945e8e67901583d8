package com.rentelix.home.tuan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.Backend;
import com.rentelix.home.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 拼团测试的共用步骤：登录后从应用的启动界面进首页、找视图、点、拖滚轮、读后台替身的状态。 */
abstract class TuanTestBase extends AppTestBase {

	/** 拉开首页侧边菜单，点其中一项，进它打开的界面。 */
	static Activity menu(Activity home, int id) throws Exception {
		click(home.findViewById(R.id.ll_top_right));
		click(home.findViewById(id));
		return next();
	}

	/** 首页“推荐”列表里 mode 为 tuan、para 为 para 的一块，点它。 */
	static void homeBlock(Activity home, String para) throws Exception {
		// One-element arrays let the lambda's search report the position and list back, since
		// captured locals cannot be reassigned.
		int[] at = { -1 };
		ListView[] in = { null };
		// Repeats the whole view-tree search until a matching block has appeared.
		waitUntil(() -> findBlock(home.getWindow().getDecorView(), para, at, in));
		// A null view is passed; only the position and id reach the list's listener.
		in[0].performItemClick(null, at[0], at[0]);
		settle();
	}

	private static boolean findBlock(View v, String para, int[] at, ListView[] in) {
		// Only lists with the mListview id are searched, and only items that are Maps with a
		// matching mode and para count.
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
		// An invisible view hides its whole subtree: none of its children are searched.
		if (root == null || root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// When text is given, only a TextView whose text equals it exactly matches.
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
		// A dialog that exists but is no longer showing yields null.
		return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
	}

	/** 点一下看得见的视图，等网络答完。 */
	protected static void click(View v) throws Exception {
		// Fails with a message instead of clicking a null or hidden view, then delegates to the
		// base click.
		assertTrue("看不到要点的视图", v != null && v.isShown());
		AppTestBase.click(v);
	}

	/** 滚轮一项的高度（40dp）。 */
	static float wheelRow() {
		// For example, this gives 40 px at density 1.0 and 120 px at density 3.0.
		return 40 * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
	}

	/** 后台替身状态中一张表里 field 等于 value 的一行；没有为 null。 */
	static JSONObject row(String table, String field, String value) throws Exception {
		JSONArray t = new JSONArray(Backend.state(table));
		for (int i = 0; i < t.length(); i++) {
			// Values are compared as strings; a missing field reads as "", and the first matching
			// row wins.
			if (value.equals(t.getJSONObject(i).optString(field))) {
				return t.getJSONObject(i);
			}
		}
		return null;
	}
}
