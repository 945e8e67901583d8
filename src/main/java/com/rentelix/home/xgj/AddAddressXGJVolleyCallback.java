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
		// Finishes with a result whatever the status, because status_code is not checked.
		this.owner.finishWithResult();
	}
}
