/*
 * Forwards a click on a ThingsAdapter row's share area to the adapter's listener. It passes the
 * list parent, the row position and the view id captured when getView bound the row. The listener
 * is read from the adapter at click time.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class ShareClickListener implements View.OnClickListener {

	private final int position;
	private final ViewGroup parent;
	private final int id;
	final ThingsAdapter adapter;
	
	ShareClickListener(ThingsAdapter adapter, final ViewGroup parent,
			final int position, final int id) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(v, parent, position, id);
	}

}
