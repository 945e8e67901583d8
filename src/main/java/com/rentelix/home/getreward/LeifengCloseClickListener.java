/*
 * Finishes LeifengActivity when the close view is clicked.
 */
package com.rentelix.home.getreward;

import android.view.View;

class LeifengCloseClickListener implements View.OnClickListener {
	final LeifengActivity activity;

	LeifengCloseClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
