/*
 * Forwards a tap on a row's right goods cell to the adapter's MapItemClickListener. It passes the
 * view, the list, the sub goods map of the row at click time, the cell id and the position.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class GoodsDetailClickListener implements View.OnClickListener {
	final GoodsAdapter adapter;
	private final int goodsId;
	private final int position;
	private final ViewGroup group;

	GoodsDetailClickListener(GoodsAdapter adapter, ViewGroup group, int position, int goodsId) {
		this.adapter = adapter;
		this.group = group;
		this.position = position;
		this.goodsId = goodsId;
	}

	@Override
	public void onClick(View view) {
		adapter.actionListener.onItemClick(view, group, ((GoodsItem)adapter.items.get(position)).getSubGoods(), goodsId, position);
	}
}
