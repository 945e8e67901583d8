/*
 * Passes a completed request's response text and error code to JoinListActivity.onPageLoaded,
 * dropping the event name, action, request code, URL and extra map.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class JoinListDataCallback implements VolleyEventListener {
	final JoinListActivity activity;

	JoinListDataCallback(JoinListActivity joinlistactivity) {
		activity = joinlistactivity;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url, String response, HashMap other) {
		activity.onPageLoaded(response, errorCode);
	}

}
