/*
 * Handles taps on the goods list. It maps the tapped row to an entry in the fragment's goodsList
 * and reads that entry's view type, shop id, shop name and tid. It then opens one of two goods
 * screens with those values and the fragment's bigName as extras.
 */
package com.rentelix.home.main_fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.GoodsXGJActivity;

import java.util.HashMap;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {
	final HomePagerFragment fragment;

	GoodsItemClickListener(HomePagerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// When a header row exists, list positions are shifted by one. Tapping row 1 maps to
		// goodsList index 0, and tapping the header gives -1, which the next check rejects.
		if (this.fragment.hasHeaderView)
			position--;
		if ((position >= this.fragment.goodsList.size()) || (position < 0))
			return;

		String viewType = (String) ((HashMap) this.fragment.goodsList
				.get(position)).get("view");

		String shopId = (String) ((HashMap) this.fragment.goodsList
				.get(position)).get("id");
		String shopName = (String) ((HashMap) this.fragment.goodsList
				.get(position)).get("shopName");
		String tid = (String) ((HashMap) this.fragment.goodsList.get(position))
				.get("tid");
		// Entries without a tid or shop id are not opened at all.
		if (tid == null || tid.equals("") || shopId == null
				|| shopId.equals(""))
			return;
		Intent intent;
		// Only a view type that reads "image" after trimming opens the simple goods screen. A
		// null, blank or other value opens the full one.
		if ((CommonUtils.isMeaningfulString(viewType))
				&& (viewType.trim().equals("image")))
			intent = new Intent(this.fragment.context,
					GoodsSimpleXGJActivity.class);
		else
			intent = new Intent(this.fragment.context, GoodsXGJActivity.class);
		intent.putExtra("bigName", this.fragment.bigName);
		intent.putExtra("shopId", shopId);
		intent.putExtra("shopName", shopName);
		intent.putExtra("tid", tid);
		this.fragment.startActivity(intent);
	}
}
