/*
 * The back button simply finishes the village list activity.
 */
package com.rentelix.home.main_fragment;

import android.view.View;

/**
 * 返回：关闭小区列表
 */
class CloseActivityClickListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;

	CloseActivityClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
