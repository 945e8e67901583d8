/*
 * Positive-button handler for DateTimeDialog that copies the dialog's current selectedDate into
 * the EditText it was created for.
 */
package com.rentelix.home.defineview;

import android.content.DialogInterface;
import android.widget.EditText;

class ConfirmClickListener2 implements DialogInterface.OnClickListener {
	final DateTimeDialog dateDialog;
	private final EditText editText;

	ConfirmClickListener2(DateTimeDialog dateDialog, EditText editText) {
		this.dateDialog = dateDialog;
		this.editText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// selectedDate is already set, because showDialog calls onDateChanged once before the user
		// can press this button.
		editText.setText(dateDialog.selectedDate);
	}
}
