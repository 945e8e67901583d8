/*
 * Closes the comment screen with RESULT_OK and the position and orderId it holds, sent back under
 * the same pos and oid keys the detail screen used to open it.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class OrderCommentDoneListener implements View.OnClickListener {
	final OrderCommentActivity activity;

	OrderCommentDoneListener(OrderCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("pos", activity.position);
		intent.putExtra("oid", activity.orderId);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
