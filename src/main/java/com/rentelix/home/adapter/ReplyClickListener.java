/*
 * Forwards a click on a reply row to the adapter's listener, passing the parent, position and id
 * captured at bind time; the listener itself is read when the click happens.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class ReplyClickListener implements View.OnClickListener {
	final ReplyAdapter adapter;
	private final ViewGroup parent;
	private final int position;
	private final int id;

	ReplyClickListener(ReplyAdapter adapter, ViewGroup parent, int position,
			int id) {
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
