package com.rentelix.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.defineview.ImageCycleView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** 下单与订单区测试的共用步骤。 */
abstract class OrderTestBase extends AppTestBase {

	/** 从应用启动起：启动页 → 选小区页右上角的“登录” → 登录页用小明的账号登录 → 首页。 */
	static Activity home() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		launchApp();
		advance(4000);
		Activity bind = startNext();
		Activity login = open(bind.findViewById(R.id.top_right_txt));
		((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		click(login, R.id.btn_login);
		homeScreen = startNext();
		return homeScreen;
	}

	/** 最近一次 home() 到达的首页。 */
	static Activity homeScreen;

	/** 首页侧栏菜单的一项打开的界面。 */
	static Activity menu(Activity home, int item) throws Exception {
		return open(home.findViewById(item));
	}

	/**
	 * 首页轮播的第一张（热卖）打开热卖商品，在商品详情里把可乐4罐（即时配送，￥12）和苹果2份（预约配送，￥25.6）
	 * 加进购物车，回到热卖商品。
	 */
	static Activity hotGoodsInCart() throws Exception {
		Activity home = home();
		ViewGroup banner = find(find(home.getWindow().getDecorView(), ImageCycleView.class), ViewPager.class);
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				click(banner.getChildAt(i));
			}
		}
		Activity hot = startNext();
		ViewGroup grid = hot.findViewById(R.id.gv_goods);
		for (String[] goods : new String[][] { { "可口可乐", "4" }, { "红富士苹果", "2" } }) {
			View item = row(grid, goods[0]);
			int pos = ((AdapterView<?>) grid).getPositionForView(item);
			((AdapterView<?>) grid).performItemClick(item, pos, pos);
			Activity detail = startNext();
			((EditText) detail.findViewById(R.id.exchange_et_num)).setText(goods[1]);
			click(detail, R.id.btn_goods_car);
			returnTo(hot, detail);
		}
		return hot;
	}

	/** 视图树里第一个这种类型的视图。 */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T v = find(((ViewGroup) root).getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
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
