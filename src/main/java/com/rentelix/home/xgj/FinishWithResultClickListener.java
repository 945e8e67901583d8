/*
 * Closes the order detail screen with RESULT_OK and the order's pos and oid, so the screen that
 * opened it learns which order was shown.
 */
package com.rentelix.home.xgj;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishWithResultClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	FinishWithResultClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("pos", activity.pos);
		intent.putExtra("oid", activity.oid);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
