package com.rentelix.home.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.main.MainActivity;
import com.rentelix.home.xgj.ErrandsXGJActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 管家购物测试的共用步骤。 */
abstract class ShopTestBase extends AppTestBase {

	static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** 从应用启动：在选小区页选第一个小区，或点“登录”用测试账号 13800000001 登录。 */
	static void begin(boolean login) throws Exception {
		launchApp();
		for (int i = 0; i < 20 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
			advance(250);
		}
		Activity bind = startNext();
		if (login) {
			click(bind, R.id.top_right_txt);
			Activity l = startNext();
			((EditText) l.findViewById(R.id.et_account)).setText("13800000001");
			((EditText) l.findViewById(R.id.et_pwd)).setText("123456");
			click(l, R.id.btn_login);
		} else {
			clickRow((AbsListView) bind.findViewById(R.id.lv_bind_address), 0);
		}
		// 两条路都以打开首页结束（登录要等登录和取用户信息两个请求答完）
		waitUntil(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertTrue(shadowOf(app()).getNextStartedActivity().getComponent().getClassName().endsWith("HomePagerFragmentAcitivty"));
		shadowOf(app()).clearNextStartedActivities();
	}

	/**
	 * 点开一条推送（活动，无 id）进主界面，点“跑腿”标签。Robolectric 不在标签页里建界面，
	 * 所以跑腿页按主界面给这个标签的意图启动。
	 */
	static Activity errands() throws Exception {
		Intent push = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app(), "com.rentelix.home.main.SplashActivity")
				.putExtra("xg_push_custom_content", "{\"mod\":\"event\",\"para\":\"\"}");
		start(push);
		Activity main = startNext();
		assertTrue(String.valueOf(main), main instanceof MainActivity);
		click(main, R.id.radio_errands_back);
		return start(new Intent(main, ErrandsXGJActivity.class));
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

	/** 上一个界面请求启动的界面，断言其类型后启动。 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> type) throws Exception {
		Activity a = startNext();
		assertTrue(String.valueOf(a), type.isInstance(a));
		return (T) a;
	}

	/** 列表第 pos 行（不算列表头）的视图。 */
	static View row(AbsListView list, int pos) {
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getAdapter().getView(head + pos, null, list);
	}

	/** 点列表第 pos 行（不算列表头）。 */
	static void clickRow(AbsListView list, int pos) throws Exception {
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		list.performItemClick(row(list, pos), head + pos, head + pos);
		settle();
	}

	/** 列表（含列表头）每一行看得见的文字。 */
	static List<String> rows(AbsListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter ad = list.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			collect(ad.getView(i, null, list), out);
		}
		return out;
	}

	static List<String> rows(Activity a, int listId) {
		return rows((AbsListView) a.findViewById(listId));
	}

	private static void collect(View v, List<String> out) {
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** 在店铺商品界面（GoodsXGJActivity）给当前分类第 pos 件商品点 n 次“加”。 */
	static void add(Activity goods, int pos, int n) throws Exception {
		AbsListView list = (AbsListView) goods.findViewById(R.id.lv_two_class);
		View r = row(list, pos);
		for (int i = 0; i < n; i++) {
			click(r.findViewById(R.id.iv_add));
		}
	}

	static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
