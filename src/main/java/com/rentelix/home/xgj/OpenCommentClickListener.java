/*
 * Opens the comment screen for this order with its oid and pos, and waits for a result under
 * request code 0.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;

class OpenCommentClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	OpenCommentClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, OrderCommentActivity.class);
		intent.putExtra("oid", activity.oid);
		intent.putExtra("pos", activity.pos);
		// Starting for a result lets the comment screen's RESULT_OK reply, with pos and oid, come
		// back to this activity.
		activity.startActivityForResult(intent, 0);
	}
}
