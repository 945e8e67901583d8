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
		// Only a saved address (code 1) goes on to bind its village; a failure was already toasted.
		if (resultCode == 1) {
			activity.bindVillage(activity.villageId);
		}
	}
}
