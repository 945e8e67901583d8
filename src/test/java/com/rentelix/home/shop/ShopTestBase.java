/*
 * Shared helpers for the shop tests. errands() enters the main screen from a push notification and
 * switches to the errands tab. row() and clickRow() address list rows by position after any
 * ListView headers. rows() flattens the text of every adapter position, including headers. add()
 * taps one goods row's add button several times.
 */
package com.rentelix.home.shop;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentelix.home.AppTestBase;
import com.rentelix.home.R;
import com.rentelix.home.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

/** 管家购物测试的共用步骤。 */
abstract class ShopTestBase extends AppTestBase {

	/** 点开一条推送（活动，无 id）进主界面，点“跑腿”标签。 */
	static Activity errands() throws Exception {
		MainActivity main = pushToMain("event");
		click(main, R.id.radio_errands_back);
		return currentTab(main);
	}

	/** 列表第 pos 行（不算列表头）的视图。 */
	static View row(AbsListView list, int pos) {
		// Only a ListView has header views; for a grid the offset is 0.
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		return list.getAdapter().getView(head + pos, null, list);
	}

	/** 点列表第 pos 行（不算列表头）。 */
	static void clickRow(AbsListView list, int pos) throws Exception {
		int head = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
		// The adapter position is passed as both the position and the id.
		list.performItemClick(row(list, pos), head + pos, head + pos);
		settle();
	}

	/** 列表（含列表头）每一行看得见的文字。 */
	static List<String> rows(AbsListView list) {
		List<String> out = new ArrayList<String>();
		ListAdapter ad = list.getAdapter();
		// A list with no adapter gives an empty result.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			out.addAll(texts(ad.getView(i, null, list)));
		}
		return out;
	}

	static List<String> rows(Activity a, int listId) {
		return rows((AbsListView) a.findViewById(listId));
	}

	/** 在店铺商品界面（GoodsXGJActivity）给当前分类第 pos 件商品点 n 次“加”。 */
	static void add(Activity goods, int pos, int n) throws Exception {
		AbsListView list = (AbsListView) goods.findViewById(R.id.lv_two_class);
		// The row is rendered once, and all n clicks go to that same view.
		View r = row(list, pos);
		for (int i = 0; i < n; i++) {
			click(r.findViewById(R.id.iv_add));
		}
	}
}
