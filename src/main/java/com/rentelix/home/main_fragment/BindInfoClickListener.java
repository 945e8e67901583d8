/*
 * Opens the bind-info page so a new village can be added, passing along the currently bound
 * villages.
 */
package com.rentelix.home.main_fragment;

import android.content.Intent;
import android.view.View;

import com.rentelix.home.main.BindInfoActivity;

/**
 * 新增邻居：打开选小区页，选中后与已入住的小区一起保存
 */
class BindInfoClickListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;

	BindInfoClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, BindInfoActivity.class);
		// The ArrayList is passed as a Serializable extra, so every element in it must be
		// serializable.
		intent.putExtra("villageList", activity.villageList);
		intent.putExtra("fromPage", "HomePageActivity");
		// The page is started for a result with request code 0, so the activity's result handler
		// sees the choice.
		activity.startActivityForResult(intent, 0);
	}
}
