/*
 * Click listener that forwards a view click to a DialogClickCallback, always reporting button
 * index 0 regardless of which view was clicked.
 */
package com.rentelix.home.defineview;

import android.view.View;

class DialogButtonListener implements View.OnClickListener {
	final ConfirmDialog dialog;
	private final DialogClickCallback listener;

	DialogButtonListener(ConfirmDialog dialog, DialogClickCallback listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View ignored) {
		// The clicked view is ignored; the callback cannot tell buttons apart through this
		// listener.
		listener.onDialogClick(0);
	}
}
