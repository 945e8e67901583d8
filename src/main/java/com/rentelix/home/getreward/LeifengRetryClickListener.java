/*
 * Calls LeifengActivity.showRuleDialog on click and starts no network request itself.
 */
package com.rentelix.home.getreward;

import android.view.View;

class LeifengRetryClickListener implements View.OnClickListener {
	final LeifengActivity activity;

	LeifengRetryClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onClick(View v) {
		activity.showRuleDialog();
	}

}
