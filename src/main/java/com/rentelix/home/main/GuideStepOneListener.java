/*
 * First guide step: a click hides the overlay panel, shows the right panel and gives it the
 * step-two listener.
 */
package com.rentelix.home.main;

import android.view.View;

class GuideStepOneListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		MainActivity.overlayPanel.setVisibility(View.GONE);
		MainActivity.rightPanel.setVisibility(View.VISIBLE);
		MainActivity.rightPanel.setOnClickListener(new GuideStepTwoListener(this));
	}
}
