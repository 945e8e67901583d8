/*
 * Forwards a click on a row's ll_del layout to the adapter's callback, passing the parent,
 * position and id captured at bind time; the callback is read when the click happens.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class SpaceClickListener implements View.OnClickListener {
	final SpaceAdapter2 adapter;
	private final ViewGroup parent;
	private final int position;
	private final int id;

	SpaceClickListener(SpaceAdapter2 adapter, ViewGroup parent, int position,
			int id) {
		this.adapter = adapter;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		adapter.callback.onItemClick(view, parent, position, id);
	}

}
