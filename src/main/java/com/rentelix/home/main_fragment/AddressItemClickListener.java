/*
 * A row tap switches to that row's village and asks for its address to become the default, passing
 * the row's vid and addrId to the activity.
 */
package com.rentelix.home.main_fragment;

import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.util.CommonUtils;

import java.util.HashMap;

/**
 * 点小区（地址）行：切换到该小区，并把该地址设为默认地址
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceAddressActivity activity;

	AddressItemClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tap position is used directly as the villageList index.
		HashMap map = (HashMap) activity.villageList.get(position);
		activity.changeDefaultAddress(CommonUtils.getMapString(map, "vid"),
				CommonUtils.getMapString(map, "addrId"));
	}
}
