/*
 * Stores a goods row's parent, position and item-layout id, and on click forwards them with the
 * view to the GoodsAdapter3's itemClickListener.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class GoodsClickListener2 implements View.OnClickListener {
	private final ViewGroup parent;
	private final int position;
	private final int id;

	final  GoodsAdapter3 adapter;

	GoodsClickListener2(GoodsAdapter3 adapter, ViewGroup parent, int position, int id) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		adapter.itemClickListener.onItemClick(view, parent, position, id);
	}
}
