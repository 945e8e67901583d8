/*
 * Handles the change-village reply. It is the first step of a chain: on success with a usable
 * addrId, it goes on to set the default address, whose reply AddressReloadResponseHandler handles.
 * On success without an addrId, it finishes directly. On failure it only dismisses the loading
 * dialog.
 */
package com.rentelix.home.main_fragment;

import java.util.HashMap;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

/**
 * 切换小区（service/change_village）回调：成功后设默认地址；该小区没有地址时直接返回首页
 */
class AddressSaveResponseHandler implements VolleyEventListener {

	final ChoiceAddressActivity activity;
	private final String addrId;

	AddressSaveResponseHandler(ChoiceAddressActivity activity, String addrId) {
		this.activity = activity;
		this.addrId = addrId;
	}

	@Override
	public void volleyEvent(String url, String action, int requestType,
			int result, String message, String data, HashMap params) {
		if (result != 1) {
			LoadingDialog.dismiss(activity.context);
		} else if (CommonUtils.isMeaningfulString(addrId)) {
			activity.setDefaultAddress(addrId);
		} else {
			activity.finishWithResult();
		}
	}
}
