/*
 * Robolectric tests for older home screens, each started directly from its intent after signing in
 * through the current home page. They check the village home with its village popup, adding goods
 * to the cart from the tea-and-dish pager, and the special-goods detail leading to its order page.
 * Backend.state and CartDatabase confirm what each action stored.
 */
package com.rentelix.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.homepage.GroupBuyActivity;
import com.rentelix.home.homepage.GroupOrderActivity;
import com.rentelix.home.homepage.HomePageActivity;
import com.rentelix.home.homepage.TeaAndDishActivity;

/** 旧首页：应用里没有哪里打开它们，按打开它们的意图直接打开。 */
public class LegacyHomeTest extends HomeTestBase {

	/** 小区首页：导航与限时块；茶点与菜品标签页的商品可直接加入购物车。 */
	@Test
	public void villageHomeWithGoodsAndCart() throws Exception {
		Activity home = login(home());
		// 它曾是底部标签页之一，首次打开时的引导层在那个标签页宿主上
		home.getSharedPreferences("firstjoin", 0).edit().putBoolean("first", true).commit();
		// Started directly from an intent after the guide flag has been set.
		Activity legacy = start(new Intent(home, HomePageActivity.class));
		shows(legacy, "限时特惠");
		assertTrue(texts(legacy).containsAll(java.util.Arrays.asList("翠苑一区", "小卖部", "拼团")));
		// 标题栏的小区弹框：删一个不是当前的小区，先确认再解绑
		click(legacy, R.id.ll_top_center);
		// The village list is in the latest popup window, not in an activity.
		ListView villages = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_space);
		click(row(villages, "黄龙商务中心").findViewById(R.id.ll_delete));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_confirm));
		toastIs("删除绑定小区成功！");
		// Once 黄龙商务中心 is unbound, the user's villages hold only 101, the current one.
		assertTrue(Backend.state("users").contains("\"vid\":\"101\",\"villages\":[\"101\"]"));

		Activity teaAndDish = start(new Intent(home, TeaAndDishActivity.class));
		// The first child of the pager is the tea page.
		ViewGroup tea = (ViewGroup) ((ViewGroup) teaAndDish.findViewById(R.id.viewPager)).getChildAt(0);
		shows(tea, "可口可乐");
		assertTrue(texts(teaAndDish).contains("红富士苹果"));
		View cola = null;
		// Keeps the last child whose texts include 可口可乐.
		for (int i = 0; i < tea.getChildCount(); i++) {
			if (texts(tea.getChildAt(i)).contains("可口可乐")) {
				cola = tea.getChildAt(i);
			}
		}
		cola.findViewById(R.id.three_fl_addcar).performClick();
		frames(60);
		// The cart write is asynchronous, so the test waits for one unit of goods 1001.
		waitUntil(() -> new CartDatabase(home).getGoodsCount("1001") == 1);
		shows(tea, "1");
	}

	/** 特价商品：详情，选件数下单，下单页带出默认地址、商品与应付金额。 */
	@Test
	public void specialGoodsAndItsOrder() throws Exception {
		Activity home = login(home());
		Activity goods = start(new Intent(home, GroupBuyActivity.class).putExtra("id", "1001"));
		shows(goods, "可口可乐");
		assertEquals("￥3.00", text(goods, R.id.group_goods_price));
		// One press of add raises the quantity, so the order page opens with 2.
		goods.findViewById(R.id.exchange_iv_add).performClick();
		goods.findViewById(R.id.btn_group).performClick();
		Activity order = next(GroupOrderActivity.class);
		shows(order, "小明");
		assertTrue(texts(order).contains("可口可乐"));
		assertEquals("2", text(order, R.id.exchange_et_num));
		assertEquals("11.00", text(order, R.id.ordersub_pay_price));
	}
}
