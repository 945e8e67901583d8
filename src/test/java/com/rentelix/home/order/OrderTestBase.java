/*
 * Shared setup steps for the order tests. home() logs in, stores the home screen it reaches in the
 * static homeScreen and returns it. hotGoodsInCart() calls home() (so homeScreen is reassigned on
 * each call), opens the hot-goods screen from the home banner, and adds two goods through their
 * detail screens. It then returns the hot-goods activity.
 */
package com.rentelix.home.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import android.support.v4.view.ViewPager;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.defineview.ImageCycleView;

/** 下单与订单区测试的共用步骤。 */
abstract class OrderTestBase extends AppTestBase {

	/** 从应用启动，经选小区页右上角的“登录”用小明的账号登录，到首页。 */
	static Activity home() throws Exception {
		// The assignment expression both records the screen for later use and returns it.
		return homeScreen = logIn("13800000001", "123456");
	}

	/** 最近一次 home() 到达的首页。 */
	static Activity homeScreen;

	/**
	 * 首页轮播的第一张（热卖）打开热卖商品，在商品详情里把可乐4罐（即时配送，￥12）和苹果2份（预约配送，￥25.6）
	 * 加进购物车，回到热卖商品。
	 */
	static Activity hotGoodsInCart() throws Exception {
		Activity home = home();
		ViewGroup banner = find(find(home.getWindow().getDecorView(), ImageCycleView.class), ViewPager.class);
		for (int i = 0; i < banner.getChildCount(); i++) {
			// The banner page whose left edge equals the pager's scroll offset is the one in view,
			// so only that page is clicked.
			if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
				click(banner.getChildAt(i));
			}
		}
		Activity hot = next();
		ViewGroup grid = hot.findViewById(R.id.gv_goods);
		// Each pair is a goods name to find in the grid and the quantity to type.
		for (String[] goods : new String[][] { { "可口可乐", "4" }, { "红富士苹果", "2" } }) {
			View item = row(grid, goods[0]);
			// row() finds the item by its name, so its adapter position is looked up from the view
			// before clicking it.
			int pos = ((AdapterView<?>) grid).getPositionForView(item);
			((AdapterView<?>) grid).performItemClick(item, pos, pos);
			Activity detail = next();
			type(detail, R.id.exchange_et_num, goods[1]);
			click(detail, R.id.btn_goods_car);
			giveResult(hot, detail);
		}
		return hot;
	}
}
