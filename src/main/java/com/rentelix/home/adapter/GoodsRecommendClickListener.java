/*
 * Carries one bound row's position and view ID to the adapter's ItemClickListener when the item
 * layout is tapped.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * 把“猜你喜欢”一项的点击连同位置和视图ID交给适配器的 listener。
 */
class GoodsRecommendClickListener implements View.OnClickListener {
	private final ViewGroup parent;
	private final int position;
	private final int id;
	final GoodsRecommendAdapter adapter;

	GoodsRecommendClickListener(GoodsRecommendAdapter adapter, ViewGroup parent, int position, int id) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		// The listener is read from the adapter at click time, not when this object was built.
		adapter.listener.onItemClick(view, parent, position, id);
	}
}
