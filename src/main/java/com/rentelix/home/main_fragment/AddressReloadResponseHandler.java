/*
 * Handles the set-default-address reply. On success the activity finishes with a result. On
 * failure only the loading dialog is dismissed, and the list stays open.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.VolleyEventListener;

/**
 * 设默认地址（address/set_default）回调：成功后返回首页重新加载
 */
class AddressReloadResponseHandler implements VolleyEventListener {

	final ChoiceAddressActivity activity;

	AddressReloadResponseHandler(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		if (result == 1) {
			activity.finishWithResult();
		} else {
			LoadingDialog.dismiss(activity.context);
		}
	}
}
