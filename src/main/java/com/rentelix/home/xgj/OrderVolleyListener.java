/*
 * Closes the loading dialog, then passes an order-list reply, its result code and the position
 * saved with the request to parseOrders on the order list screen.
 */
package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

class OrderVolleyListener implements VolleyEventListener {
	final OrderXGJActivity activity;
	/**
	 * Saved for each request so each reply is handled with the position it was sent for.
	 */
	private final int position;

	OrderVolleyListener(OrderXGJActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		LoadingDialog.dismiss(activity.context);
		activity.parseOrders(result, position, resultCode);
	}
}
