/*
 * Handles the unbind-village reply. The row at the stored position is removed only when result is
 * 1, and failures are ignored silently.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import com.rentelix.home.util.VolleyEventListener;

/**
 * 解绑小区（service/save_bind 不含该小区）回调：成功后从列表去掉该行
 */
class AddressSelectResponseHandler implements VolleyEventListener {

	final ChoiceAddressActivity activity;
	private final int position;

	AddressSelectResponseHandler(ChoiceAddressActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		if (result == 1) {
			activity.removeVillage(position);
		}
	}
}
