/*
 * Forwards a finished request to JoinActivity.onInfoLoaded with the raw response text and error
 * code, ignoring the other callback arguments.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class JoinDataCallback implements VolleyEventListener {
	final JoinActivity activity;

	JoinDataCallback(JoinActivity joinActivity) {
		activity = joinActivity;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		activity.onInfoLoaded(response, errorCode);
	}

}
