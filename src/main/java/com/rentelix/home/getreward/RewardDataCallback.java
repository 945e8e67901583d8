/*
 * Completes a RewardHomeActivity page request. It sets firstLoadDone, even when the request
 * failed, which stops ConnectivityReceiver from showing the no-internet view. It then hides the
 * loading dialog and passes the response, page mode and error code to handleResponse.
 */
package com.rentelix.home.getreward;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class RewardDataCallback implements VolleyEventListener {
	final RewardHomeActivity activity;
	private final int pageMode;

	RewardDataCallback(RewardHomeActivity rewardHomeActivity, int mode) {
		super();
		activity = rewardHomeActivity;
		pageMode = mode;
	}

	@Override
	public void volleyEvent(String eventName, String action, int requestCode, int errorCode, String url,
			String response, HashMap other) {
		activity.firstLoadDone = true;
		activity.hideLoading(activity.context);
		activity.handleResponse(response, pageMode, errorCode);
	}
}
