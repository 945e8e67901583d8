/*
 * Switches RankActivity to the credit list. It sets the greenright background, colours
 * totalRankButton #ffffff and yesterdayRankButton #00cdb2, shows creditRankList and hides
 * coinRankList. RankTabLeftClickListener sets the exact opposite state, so the two must be edited
 * together.
 */
package com.rentelix.home.getreward;

import android.graphics.Color;
import android.view.View;

import com.rentelix.home.R;

class RankTabClickListener implements View.OnClickListener {

	final RankActivity activity;

	RankTabClickListener(RankActivity rankActivity) {
		activity = rankActivity;
	}

	@Override
	public void onClick(View view) {
		activity.optionsLayout.setBackgroundResource(R.drawable.greenright);
		activity.totalRankButton.setTextColor(Color.parseColor("#ffffff"));
		activity.yesterdayRankButton.setTextColor(Color.parseColor("#00cdb2"));
		activity.coinRankList.setVisibility(View.GONE);
		activity.creditRankList.setVisibility(View.VISIBLE);
	}

}
