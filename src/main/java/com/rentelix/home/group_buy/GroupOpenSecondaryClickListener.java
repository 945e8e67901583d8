/*
 * Click listener that passes each click on its view to the activity's showWebDetail method,
 * whichever view was clicked.
 */
package com.rentelix.home.group_buy;

import android.view.View;

class GroupOpenSecondaryClickListener implements View.OnClickListener {
	final GroupOpenActivity activity;

	GroupOpenSecondaryClickListener(GroupOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showWebDetail();
	}
}
