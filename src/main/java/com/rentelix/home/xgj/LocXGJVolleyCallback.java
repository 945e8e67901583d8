/*
 * Handles the order data request. Only status 1 passes timeStamp_msg to parseOrderData, and any
 * other status is dropped silently.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class LocXGJVolleyCallback implements VolleyEventListener {
	final LocXGJActivity owner;

	LocXGJVolleyCallback(LocXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void volleyEvent(String result, String id, int result_code,
			int status_code, String reason_msg,
			String timeStamp_msg, HashMap param) {
		if (status_code == 1) {
			// 成功
			this.owner.parseOrderData(timeStamp_msg);
		}
	}
}
