/*
 * Closes the share dialog on click; a click does nothing if the dialog was never created or is
 * already hidden.
 */
package com.rentelix.home.xgj;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final OrderDetailXGJActivity activity;

	DismissDialogClickListener(OrderDetailXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.shareDialog!=null&&activity.shareDialog.isShowing()) {
			activity.shareDialog.dismiss();
		}
	}
}
