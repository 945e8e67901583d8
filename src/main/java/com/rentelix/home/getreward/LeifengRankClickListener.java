/*
 * Opens RankActivity without extras; LeifengActivity is not finished, so it stays underneath.
 */
package com.rentelix.home.getreward;

import android.content.Intent;
import android.view.View;

class LeifengRankClickListener implements View.OnClickListener {
	final LeifengActivity activity;

	LeifengRankClickListener(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, RankActivity.class);
		activity.startActivity(intent);
	}
	
}
