package com.rentelix.home.xgj;

import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

class AddAddressXGJVolleyCallback implements VolleyEventListener {
	final AddAddressXGJActivity owner;

	AddAddressXGJVolleyCallback(AddAddressXGJActivity activity) {
		this.owner = activity;
	}

	@Override
	public void volleyEvent(String result, String id, int result_code,
			int status_code, String reason_msg,
			String timeStamp_msg, HashMap param) {
		// Only a saved address (status 1) closes the screen; on a failure the form stays filled in.
		if (status_code == 1) {
			this.owner.finishWithResult();
		}
	}
}
