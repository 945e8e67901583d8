/*
 * Click listener that passes every click on its view to the activity's onGroupAction method.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GroupOpenPrimaryClickListener implements View.OnClickListener {
	final GroupOpenActivity activity;

	GroupOpenPrimaryClickListener(GroupOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.onGroupAction();
	}
}
