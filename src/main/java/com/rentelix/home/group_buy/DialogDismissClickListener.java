/*
 * Click listener that closes the dialog it was built with, and does nothing when that dialog is
 * null or no longer showing.
 */
package com.rentelix.home.group_buy;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
	final GroupOpenActivity activity;
	private final Dialog dialog;

	DialogDismissClickListener(GroupOpenActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
