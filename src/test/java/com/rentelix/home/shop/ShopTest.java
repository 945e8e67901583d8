package com.rentelix.home.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.xgj.GoodsDetailActivity;
import com.rentelix.home.xgj.GoodsSimpleTwoXGJ;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.GoodsXGJActivity;
import com.rentelix.home.xgj.HotGoodsXGJActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;
import com.rentelix.home.xgj.SearchGoodsXGJActivity;
import com.rentelix.home.xgj.ShopXGJActivity;
import com.rentelix.home.xgj.SubOrderXGJNewActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 管家购物：店铺、店铺商品与购物车、热销、搜索、购物车。 */
public class ShopTest extends ShopTestBase {

	/** 跑腿页里第 index 个广告（errands_header_view 的子视图）。 */
	private static View ad(Activity errands, int index) {
		// The ads are read from adapter position 1 of the shop list taken as is, without the
		// header offset that row() applies.
		ListView list = (ListView) errands.findViewById(R.id.lv_shop);
		// ad() is called again after each change rather than keeping the view, so a later call
		// reads the current state.
		return ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(index);
	}

	/** 从跑腿页的店铺列表进第 pos 家店。 */
	private static void openShop(Activity errands, int pos) throws Exception {
		// clickRow() skips list headers, so pos 0 is the first shop row.
		clickRow((AbsListView) errands.findViewById(R.id.lv_shop), pos);
	}

	@Test
	public void shopsServingMyVillage() throws Exception {
		chooseVillage();
		Activity e = errands();
		List<String> r = rows(e, R.id.lv_shop);
		assertTrue(r.toString(), r.contains("邻家便利店") && r.contains("鲜果坊") && r.contains("结邻自营超市"));
		assertFalse(r.toString(), r.contains("城西便民店"));
		// The ad texts and shop delivery hours appear in the same flattened list as the shop
		// names.
		assertTrue(r.toString(), r.contains("今日特惠") && r.contains("配送时间:08:00-22:00") && r.contains("满减"));
		openShop(e, 0);
		Intent shop = nextIntent();
		assertEquals(GoodsXGJActivity.class.getName(), shop.getComponent().getClassName());
		// The first shop opens the category goods screen with shopId 11.
		assertEquals("11", shop.getStringExtra("shopId"));
		// 看图模式的店铺
		openShop(e, 2);
		// The shop at position 2 opens the picture-layout screen instead of the category one.
		assertEquals(GoodsSimpleXGJActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	/** 登录后在跑腿页点标题，从弹出的入住小区里选黄龙商务中心：首页存下新小区后，跑腿页也换到它。 */
	@Test
	public void switchVillageOnErrands() throws Exception {
		logIn("13800000001", "123456");
		Activity e = errands();
		assertEquals("翠苑一区", text(e, R.id.tv_top_title));
		click(e, R.id.ll_top_center);
		// The village list sits in the most recent popup window rather than in the activity, so it
		// is reached through the application's shadow.
		ListView villages = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_space);
		View huanglong = row(villages, "黄龙商务中心");
		villages.performItemClick(huanglong, villages.getPositionForView(huanglong), 0);
		// The title is read only after pending work has settled.
		settle();
		assertEquals("黄龙商务中心", text(e, R.id.tv_top_title));
		// Backend.state returns the users table as raw JSON text, so the new village id is checked
		// as a substring.
		assertTrue(Backend.state("users").contains("\"vid\":\"103\""));
	}

	@Test
	public void shopsOfACategory() throws Exception {
		chooseVillage();
		Activity e = errands();
		// 轮播广告第一张：steward_cate tid=1
		click(firstImage((ImageCycleView) ad(e, 0).findViewById(R.id.four_vp_ads)));
		ShopXGJActivity s = next(ShopXGJActivity.class);
		List<String> r = rows(s, R.id.lv_shop);
		assertTrue(r.toString(), r.contains("邻家便利店") && !r.contains("鲜果坊"));
		// In the category shop list, position 0 is the same first shop with shopId 11.
		clickRow((AbsListView) s.findViewById(R.id.lv_shop), 0);
		assertEquals("11", nextIntent().getStringExtra("shopId"));
	}

	/** 轮播里第一张可点的图。 */
	private static View firstImage(ViewGroup g) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			// Images without a click listener are passed over, so only a tappable slide is
			// returned.
			if (c instanceof ImageView && c.hasOnClickListeners()) {
				return c;
			}
			if (c instanceof ViewGroup) {
				View f = firstImage((ViewGroup) c);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	@Test
	public void shopGoodsByCategoryIntoCart() throws Exception {
		logIn("13800000001", "123456");
		openShop(errands(), 0);
		GoodsXGJActivity g = next(GoodsXGJActivity.class);
		// At first the class rows show only their names.
		assertEquals("[饮料, 零食]", rows(g, R.id.lv_first_class).toString());
		add(g, 0, 2);
		assertEquals("2", text(g, R.id.bottom_goods_num));
		// Two of the first drink at ¥3 each give ¥6.0.
		assertEquals("￥6.0", text(g, R.id.bottom_total_price));
		// The count badge appears as an extra text right after its class name.
		assertEquals("[饮料, 2, 零食]", rows(g, R.id.lv_first_class).toString());
		clickRow((AbsListView) g.findViewById(R.id.lv_first_class), 1);
		assertTrue(rows(g, R.id.lv_two_class).contains("乐事薯片 原味"));
		// The first snack is added once, which raises the total from ¥6.0 to ¥12.5, so it costs
		// ¥6.5.
		add(g, 0, 1);
		assertEquals("[饮料, 2, 零食, 1]", rows(g, R.id.lv_first_class).toString());
		assertEquals("￥12.5", text(g, R.id.bottom_total_price));
		// 限购商品按设置的 limit_fee_sum（2）限购
		add(g, 0, 2);
		assertEquals("超过限购数量", toast());
		click(g, R.id.bottom_submit);
		// On this screen, the bottom submit button leads to the cart.
		next(MyCarXGJActivity.class);
	}

	@Test
	public void pictureShop() throws Exception {
		chooseVillage();
		openShop(errands(), 2);
		GoodsSimpleXGJActivity g = next(GoodsSimpleXGJActivity.class);
		List<String> r = rows(g, R.id.lv_goods);
		// Each class heading comes before its goods in the same list.
		assertTrue(r.toString(), r.indexOf("粮油") < r.indexOf("东北大米") && r.indexOf("调味") < r.indexOf("海天酱油"));
		assertTrue(r.toString(), r.contains("已售罄"));
		click(g, R.id.top_right_ll);
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		ListView classes = (ListView) popup.getContentView().findViewById(R.id.lv_classify);
		assertEquals("[粮油, 调味]", rows(classes).toString());
		clickRow(classes, 1);
		// Picking the second class in the popup selects list position 2 of the goods list.
		assertEquals(2, ((ListView) g.findViewById(R.id.lv_goods)).getSelectedItemPosition());
		// Goods row 3 (after any headers) opens its detail screen with id 1022.
		click(row((AbsListView) g.findViewById(R.id.lv_goods), 3).findViewById(R.id.fl_goto_detail));
		assertEquals("1022", nextIntent().getStringExtra("id"));
	}

	@Test
	public void cardLayoutShop() throws Exception {
		logIn("13800000001", "123456");
		// 广告“新鲜水果”：steward_shop tid=2&shop_id=12&view=t3
		click(ad(errands(), 3));
		GoodsSimpleTwoXGJ g = next(GoodsSimpleTwoXGJ.class);
		List<String> r = rows(g, R.id.lv_goods);
		assertTrue(r.toString(), r.contains("红富士苹果") && r.contains("海南香蕉") && r.contains("已售150份"));
		// One tap on the first card's add button puts one apple at ¥12.8 in the cart.
		click(row((AbsListView) g.findViewById(R.id.lv_goods), 0).findViewById(R.id.three_fl_addcar));
		assertEquals("1", text(g, R.id.bottom_goods_num));
		assertEquals("￥12.8", text(g, R.id.bottom_total_price));
		click(g, R.id.bottom_submit);
		next(MyCarXGJActivity.class);
	}

	@Test
	public void goodsDetailIntoCart() throws Exception {
		logIn("13800000001", "123456");
		Activity e = errands();
		// 商品广告“可口可乐”：直接加入购物车（飞入动画结束后记入）
		click(ad(e, 2).findViewById(R.id.three_fl_addcar));
		advance(600);
		// The badge is read from a fresh ad() call after the animation time has passed.
		assertEquals("1", text(ad(e, 2), R.id.three_tv_goods_num));
		// 点广告进商品详情：steward_good id=1001
		click(ad(e, 2));
		Intent open = nextIntent();
		// The detail screen is started from the captured intent, so the test holds it to read its
		// views.
		GoodsDetailActivity d = (GoodsDetailActivity) start(open);
		List<String> t = texts(d);
		assertTrue(t.toString(), t.contains("可口可乐") && t.contains("￥3.00") && t.contains("库存：100") && t.contains("农夫山泉"));
		// The button reads as already in the cart because of the add above.
		assertEquals("已在购物车中", text(d, R.id.btn_goods_car));
		click(d, R.id.exchange_iv_add);
		click(d, R.id.exchange_iv_add);
		click(d, R.id.exchange_iv_minus);
		// Starting from 1, two adds and one minus leave 2.
		assertEquals("2", text(d, R.id.exchange_et_num));
		// Once the quantity differs from the cart, the button becomes a confirm-change action.
		assertEquals("确认修改", text(d, R.id.btn_goods_car));
		click(d, R.id.btn_goods_car);
		assertTrue(d.isFinishing());
		// 购物车数量变化的广播更新了跑腿页广告上的角标
		assertEquals("2", text(ad(e, 2), R.id.three_tv_goods_num));
	}

	@Test
	public void hotGoods() throws Exception {
		chooseVillage();
		// 广告“今日特惠”：hot
		click(ad(errands(), 1));
		HotGoodsXGJActivity h = next(HotGoodsXGJActivity.class);
		List<String> r = rows(h, R.id.gv_goods);
		assertTrue(r.toString(), r.contains("可口可乐") && r.contains("农夫山泉") && r.contains("红富士苹果"));
		assertFalse(r.toString(), r.contains("乐事薯片 原味"));
		// Grid position 2 opens goods id 1011.
		clickRow((AbsListView) h.findViewById(R.id.gv_goods), 2);
		assertEquals("1011", nextIntent().getStringExtra("id"));
	}

	@Test
	public void searchGoods() throws Exception {
		chooseVillage();
		click(errands(), R.id.ll_top_right);
		SearchGoodsXGJActivity s = next(SearchGoodsXGJActivity.class);
		// Searching with an empty keyword only shows a toast.
		click(s, R.id.tv_search_start);
		assertEquals("请输入搜索关键字", toast());
		type(s, R.id.et_search_txt, "苹果");
		click(s, R.id.tv_search_start);
		// The single match renders as these texts in this order: tag, name, spec, price and a
		// second price.
		assertEquals("[新品, 红富士苹果, 规格:500g, ￥12.80, ￥15.80]", rows(s, R.id.gv_goods).toString());
		type(s, R.id.et_search_txt, "榴莲");
		click(s, R.id.tv_search_start);
		// A keyword with no match leaves the grid empty and shows the replacement view with its
		// message.
		assertTrue(rows(s, R.id.gv_goods).isEmpty());
		assertEquals(View.VISIBLE, s.findViewById(R.id.ll_replace_view).getVisibility());
		assertEquals("没有找到相关商品", text(s, R.id.tv_replace_txt));
	}

	@Test
	public void reviewCart() throws Exception {
		logIn("13800000001", "123456");
		Activity e = errands();
		openShop(e, 0);
		GoodsXGJActivity g = next(GoodsXGJActivity.class);
		add(g, 0, 1);
		// One drink at ¥3 and two of the second drink at ¥2 give the ¥7.0 checked below.
		add(g, 1, 2);
		// The cart is opened from a different shop's screen, but it still lists the goods added in
		// the first shop.
		openShop(e, 2);
		GoodsSimpleXGJActivity self = next(GoodsSimpleXGJActivity.class);
		click(self, R.id.ll_bottom_view);
		MyCarXGJActivity car = next(MyCarXGJActivity.class);
		List<String> r = rows(car, R.id.lv_car_goods);
		// The cart rows include the receiver name and full address from the user's address.
		assertTrue(r.toString(), r.contains("小明") && r.contains("浙江省杭州市西湖区翠苑一区3幢2单元101室"));
		assertTrue(r.toString(), r.contains("邻家便利店") && r.contains("可口可乐") && r.contains("农夫山泉"));
		assertEquals("￥7.0", text(car, R.id.bottom_total_price));
		// The service fee is shown apart from the goods total.
		assertEquals("￥2.0", text(car, R.id.xgj_car_service_fee));
		AbsListView list = (AbsListView) car.findViewById(R.id.lv_car_goods);
		// 第 1 行是店铺名，第 2 行可口可乐：加一
		click(row(list, 1).findViewById(R.id.iv_add));
		// Two drinks at ¥3 plus two at ¥2 give ¥10.0.
		assertEquals("￥10.0", text(car, R.id.bottom_total_price));
		// 农夫山泉减到 0：确认删除
		View water = row(list, 2);
		// The first minus takes the second drink from 2 to 1, and the second minus asks for
		// confirmation before it reaches 0.
		click(water.findViewById(R.id.iv_minus));
		click(water.findViewById(R.id.iv_minus));
		// 按返回键关掉确认框，再减一次还会问
		ShadowDialog.getLatestDialog().cancel();
		settle();
		click(water.findViewById(R.id.iv_minus));
		// Cancelling the dialog did not remove the goods, so the next minus asks again.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("确定删除该商品？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_tips)).getText().toString());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.common_btn_confirm));
		r = rows(car, R.id.lv_car_goods);
		assertFalse(r.toString(), r.contains("农夫山泉"));
		// Only the two first drinks remain: 2 × ¥3 = ¥6.0.
		assertEquals("￥6.0", text(car, R.id.bottom_total_price));
		click(car, R.id.bottom_submit);
		next(SubOrderXGJNewActivity.class);
	}

	@Test
	public void pastStorageAndWithoutAddress() throws Exception {
		logIn("13800000001", "123456");
		Backend.patch("{\"addresses\":[]}");
		openShop(errands(), 1);
		GoodsXGJActivity g = next(GoodsXGJActivity.class);
		// 海南香蕉库存 3
		add(g, 1, 4);
		assertEquals("库存不足", toast());
		assertEquals("3", text(g, R.id.bottom_goods_num));
		click(g, R.id.bottom_submit);
		MyCarXGJActivity car = next(MyCarXGJActivity.class);
		// With no address, the cart shows the add-address bar and refuses to submit.
		assertEquals(View.VISIBLE, car.findViewById(R.id.ll_top_add_address).getVisibility());
		click(car, R.id.bottom_submit);
		assertEquals("您还没有设置收货地址", toast());
	}

	@Test
	public void noNetwork() throws Exception {
		chooseVillage();
		network(false);
		Activity e;
		// The finally block turns the network back on even when an assertion inside fails.
		try {
			e = errands();
			assertEquals("网络连接失败，请检查网络后重试", toast());
			ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
			// The current network info is kept so it can be put back after the offline check.
			NetworkInfo wifi = cm.getActiveNetworkInfo();
			// Clearing the active network and broadcasting a connectivity change makes the errands
			// screen show its offline view.
			shadowOf(cm).setActiveNetworkInfo(null);
			app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
			settle();
			assertEquals(View.VISIBLE, e.findViewById(R.id.ll_replace_internet_view).getVisibility());
			shadowOf(cm).setActiveNetworkInfo(wifi);
		} finally {
			network(true);
		}
		// A second broadcast after restoring the network hides the offline view, and the shop list
		// loads again.
		app().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		settle();
		assertEquals(View.GONE, e.findViewById(R.id.ll_replace_internet_view).getVisibility());
		assertTrue(rows(e, R.id.lv_shop).contains("邻家便利店"));
	}
}
