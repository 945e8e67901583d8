/*
 * Robolectric tests for the home page of the selected village. It covers category tabs, the
 * recommended page's paging through pulls, shop entry, adding to cart and the offline retry view.
 * Every test starts from home() in HomeTestBase, which waits for the tabs to appear. The paging
 * checks assume the clock moves only inside pull and frames.
 */
package com.rentelix.home.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.rentelix.home.R;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.xgj.GoodsXGJActivity;

/** 我的小区的首页。 */
public class HomePageTest extends HomeTestBase {

	/** 分类是标签；推荐页列出广告与商品块，下拉加载下一页、再下拉从第一页刷新；商户分类列出商户，点商户进店。 */
	@Test
	public void homeOfMyVillage() throws Exception {
		Activity home = home();
		assertEquals("翠苑一区", text(home, R.id.tv_top_title));
		// The tab strip lists the categories in server order.
		assertEquals("[推荐, 生鲜, 便利, 家政]", texts(home.findViewById(R.id.hsv_content)).toString());

		View page = page(home);
		ListView list = (ListView) page.findViewById(R.id.mListview);
		row(list, "可口可乐");
		// The first page ends with the load-more footer and lacks the second page's item.
		row(list, "下拉加载更多");
		assertFalse(texts(list).contains("每日签到领积分"));
		pull(page);
		row(list, "每日签到领积分");
		row(list, "没有更多了");
		pull(page);
		// After the refresh, the footer is back and the second page's item is gone.
		row(list, "下拉加载更多");
		assertFalse(texts(list).contains("每日签到领积分"));

		View fresh = tab(home, 1);
		ListView shops = (ListView) fresh.findViewById(R.id.mListview);
		row(shops, "当季水果");
		View shop = row(shops, "鲜果坊");
		// Tapping a shop opens its goods screen with shop id 12 and the category's tid 2.
		shops.performItemClick(shop, shops.getPositionForView(shop), 0);
		Intent next = nextIntent();
		assertEquals(GoodsXGJActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("12", next.getStringExtra("shopId"));
		assertEquals("2", next.getStringExtra("tid"));
	}

	/** 已登录时点商品块的购物车：数量记进购物车，块上与首页购物车角标显示件数。 */
	@Test
	public void goodsOfACategoryGoIntoTheCart() throws Exception {
		Activity home = login(home());
		ListView list = (ListView) page(home).findViewById(R.id.mListview);
		row(list, "可口可乐").findViewById(R.id.three_fl_addcar).performClick();
		// Sixty frames let the add-to-cart animation finish, then settle lets the request answer
		// arrive.
		frames(60);
		settle();
		assertEquals(1, new CartDatabase(home).getGoodsCount("1001"));
		TextView badge = (TextView) home.findViewById(R.id.btn_car_sign);
		// The cart badge updates asynchronously, so the test waits for it to become visible.
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());
		assertEquals("1", text(row(list, "可口可乐"), R.id.three_tv_goods_num));
	}

	/** 空分类显示“敬请期待”；断网时显示重试页，联网后点重新加载回到首页。 */
	@Test
	public void emptyCategoryAndNoNetwork() throws Exception {
		Activity home = home();
		shows(tab(home, 3), "这里还没有内容，敬请期待");

		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(ConnectivityManager.class);
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network and a connectivity broadcast, the home page swaps its pager for
		// the retry view.
		shadowOf(cm).setActiveNetworkInfo(null);
		home.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		settle();
		View retry = home.findViewById(R.id.ll_replace_internet_view);
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.mViewPager).getVisibility());
		// Retrying while still offline keeps the retry view.
		home.findViewById(R.id.btn_try_internet).performClick();
		assertEquals(View.VISIBLE, retry.getVisibility());

		// Once the network is restored, the tab strip is emptied so that tabsShown can pass only
		// after the retry has loaded the categories again.
		shadowOf(cm).setActiveNetworkInfo(online);
		((ViewGroup) home.findViewById(R.id.hsv_content)).removeAllViews();
		home.findViewById(R.id.btn_try_internet).performClick();
		tabsShown(home);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.mViewPager).getVisibility());
	}
}
