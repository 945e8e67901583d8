/*
 * Ends JoinActivity by finishing it when the attached view is clicked.
 */
package com.rentelix.home.getreward;

import android.view.View;

class JoinCloseClickListener implements View.OnClickListener {
	final JoinActivity activity;

	JoinCloseClickListener(JoinActivity joinActivity) {
		activity = joinActivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
