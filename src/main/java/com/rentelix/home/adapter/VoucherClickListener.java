/*
 * Forwards a click on a voucher row's top layout to VoucherAdapter's listener. It passes the
 * parent and the two ints stored in the order this constructor declares them. The listener is read
 * from the adapter at click time.
 */
package com.rentelix.home.adapter;

import android.view.View;
import android.view.ViewGroup;

class VoucherClickListener implements View.OnClickListener {

	private final int position;
	private final ViewGroup parent;
	private final int id;
	final VoucherAdapter adapter;
	
	VoucherClickListener(VoucherAdapter adapter, final ViewGroup parent,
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
