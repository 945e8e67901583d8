/*
 * Forwards a completed request's response text and error code to RankActivity.onRankLoaded,
 * discarding the other callback arguments.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class RankDataCallback implements VolleyEventListener {
	final RankActivity activity;

	RankDataCallback(RankActivity rankActivity) {
		activity = rankActivity;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		activity.onRankLoaded(response, errorCode);
	}
	
}
