/*
 * Switches RankActivity to the coin list. It sets the greenleft background, colours
 * totalRankButton #00cdb2 and yesterdayRankButton #ffffff, shows coinRankList and hides
 * creditRankList. This reverses RankTabClickListener, so the two must be kept in step.
 */
package com.rentelix.home.getreward;

import android.graphics.Color;
import android.view.View;

import com.rentelix.home.R;

class RankTabLeftClickListener implements View.OnClickListener {

	final RankActivity activity;

	RankTabLeftClickListener(RankActivity rankActivity) {
		activity = rankActivity;
	}

	@Override
	public void onClick(View v) {
		activity.optionsLayout.setBackgroundResource(R.drawable.greenleft);
		activity.totalRankButton.setTextColor(Color.parseColor("#00cdb2"));
		activity.yesterdayRankButton.setTextColor(Color.parseColor("#ffffff"));
		activity.coinRankList.setVisibility(View.VISIBLE);
		activity.creditRankList.setVisibility(View.GONE);
	}

}
