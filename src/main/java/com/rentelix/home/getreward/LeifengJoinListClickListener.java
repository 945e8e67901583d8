/*
 * Starts JoinListActivity with no extras; LeifengActivity is not finished, so it stays underneath.
 */
package com.rentelix.home.getreward;

import android.content.Intent;
import android.view.View;

class LeifengJoinListClickListener implements View.OnClickListener {
	final LeifengActivity activity;

	LeifengJoinListClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, JoinListActivity.class);
		activity.startActivity(intent);
	}

}
