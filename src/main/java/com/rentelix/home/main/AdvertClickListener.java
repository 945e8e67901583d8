/*
 * Forwards any click on the view it is set on to jumpToNext() of the held AdvertActivity.
 */
package com.rentelix.home.main;

import android.view.View;

class AdvertClickListener implements View.OnClickListener {
	final AdvertActivity activity;

	AdvertClickListener(AdvertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.jumpToNext();
	}

}
