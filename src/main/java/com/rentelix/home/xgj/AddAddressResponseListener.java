package com.rentelix.home.xgj;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

class AddAddressResponseListener implements VolleyEventListener {
	final AddAddressXGJActivity activity;

	AddAddressResponseListener(AddAddressXGJActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String name, String module, int method, int resultCode, String reqUrl, String result, HashMap params) {
		// Rebinds the current villageId whatever the result code or response body.
		activity.bindVillage(activity.villageId);
	}
}
