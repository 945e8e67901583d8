/*
 * Captures one row's parent, position and id when created, and on click passes them with the
 * clicked view to whatever listener the given ForumAdapter holds at that moment.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class AdapterItemClickListener implements View.OnClickListener {
	private final ViewGroup parent;
	private final int id;
	private final int position;
	final ForumAdapter adapter;

	AdapterItemClickListener(ForumAdapter adapter, ViewGroup parent,
			int position, int id) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		adapter.listener.onItemClick(view, parent, position, id);
	}
}
