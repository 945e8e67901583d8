/*
 * Opens LocXGJActivity for the current order, passes only the order's oid, and expects no result
 * back.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class OpenLocationClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	OpenLocationClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, LocXGJActivity.class);
		intent.putExtra("oid", activity.oid);
		activity.startActivity(intent);
	}
}
