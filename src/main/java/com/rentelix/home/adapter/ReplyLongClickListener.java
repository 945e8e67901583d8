/*
 * On long press, passes the view and the parent, position and id captured at creation to the
 * ReplyAdapter2's itemLongClickListener, then returns true so the press counts as consumed.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class ReplyLongClickListener implements View.OnLongClickListener {
	private final ViewGroup parent;
	private final int position;
	private final int id;

	final  ReplyAdapter2 adapter;

	ReplyLongClickListener(ReplyAdapter2 adapter, ViewGroup parent, int position, int id) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public boolean onLongClick(View view) {
		adapter.itemLongClickListener.onItemClick2(view, parent, position, id);
		return true;
	}
}
