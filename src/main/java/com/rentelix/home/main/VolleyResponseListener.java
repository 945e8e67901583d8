/*
 * Calls PhoneRegActivity.handleLoginResponse with the jsonurl argument when the reported status is
 * 1; every other status is ignored.
 */
package com.rentelix.home.main;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class VolleyResponseListener implements VolleyEventListener {
	final PhoneRegActivity activity;

	VolleyResponseListener(PhoneRegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String from, String message, int type, int status, String method, String jsonurl,
			HashMap hashmaps) {
		if (status == 1) {
			activity.handleLoginResponse(jsonurl);
		}
	}
}
