/*
 * Negative-button handler for DateTimeDialog that does nothing, so cancelling leaves the target
 * EditText unchanged.
 */
package com.rentelix.home.defineview;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final DateTimeDialog dateDialog;

	CancelClickListener2(DateTimeDialog dateDialog) {
		this.dateDialog = dateDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
