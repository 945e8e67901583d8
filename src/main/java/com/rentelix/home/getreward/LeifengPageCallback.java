/*
 * Keeps the page mode chosen when the request was made and passes it, with the response text and
 * error code, to LeifengActivity.onTasksLoaded, so that method knows which kind of load finished.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class LeifengPageCallback implements VolleyEventListener {
	final LeifengActivity activity;
	private final int pageMode;

	LeifengPageCallback(LeifengActivity leifengActivity, int mode) {
		super();
		activity = leifengActivity;
		pageMode = mode;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		activity.onTasksLoaded(response, pageMode, errorCode);
	}
	
}
