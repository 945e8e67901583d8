/*
 * Closes LeifengActivity's rule dialog on click, but only if it is showing; a click while it is
 * hidden does nothing.
 */
package com.rentelix.home.getreward;

import android.view.View;

class LeifengPopupDismissClickListener implements View.OnClickListener {
	final LeifengActivity activity;

	LeifengPopupDismissClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onClick(View v) {
		if (activity.ruleDialog.isShowing()) {
			activity.ruleDialog.dismiss();
		}
	}

}
