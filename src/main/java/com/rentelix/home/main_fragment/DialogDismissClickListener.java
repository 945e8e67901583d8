/*
 * The cancel button on the location-change dialog only closes that dialog.
 */
package com.rentelix.home.main_fragment;

import android.app.AlertDialog;
import android.view.View;

/**
 * 位置改变提示框的“取消”：关闭提示框
 */
class DialogDismissClickListener implements View.OnClickListener {

	final HomePagerFragmentAcitivty activity;
	private final AlertDialog dialog;

	DialogDismissClickListener(HomePagerFragmentAcitivty activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
