/*
 * Hands the response text and error code of a finished request to LeifengActivity.onRuleLoaded;
 * the other callback arguments are unused.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class LeifengDataCallback implements VolleyEventListener {
	final LeifengActivity activity;

	LeifengDataCallback(LeifengActivity leifengActivity) {
		activity = leifengActivity;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		
		activity.onRuleLoaded(response, errorCode);
	}
}
