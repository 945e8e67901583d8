/*
 * Passes every address request result, success or failure, to showAddress together with its status
 * code, so that method decides what to display.
 */
package com.rentelix.home.xgj;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class MyCarXGJVolleyCallback implements VolleyEventListener {
	final MyCarXGJActivity owner;

	MyCarXGJVolleyCallback(MyCarXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void volleyEvent(String result, String id, int result_code,
			int status_code, String reason_msg,
			String timeStamp_msg, HashMap param) {
		owner.showAddress(timeStamp_msg, status_code);
	}
}
