/*
 * Toggles LeifengActivity's sliding menu open or closed on each click; no data is requested.
 */
package com.rentelix.home.getreward;

import android.view.View;

class LeifengRefreshClickListener implements View.OnClickListener {
	final LeifengActivity activity;

	LeifengRefreshClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onClick(View v) {
		activity.slidingMenu.toggle();
	}
	
}
