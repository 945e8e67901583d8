/*
 * Forwards a completed request's response text and error code to LeifengActivity.onMenuLoaded,
 * ignoring the other arguments.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class LeifengListDataCallback implements VolleyEventListener {
	final LeifengActivity activity;

	LeifengListDataCallback(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		activity.onMenuLoaded(response, errorCode);
	}

}
