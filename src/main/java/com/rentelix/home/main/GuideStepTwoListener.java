/*
 * Second guide step: clicking the right panel hides it, shows the bottom panel and installs step
 * three, so the panels advance only in the order right, bottom, left.
 */
package com.rentelix.home.main;

import android.view.View;

class GuideStepTwoListener implements View.OnClickListener {
	final GuideStepOneListener previous;

	GuideStepTwoListener(GuideStepOneListener previousStep) {
		previous = previousStep;
	}

	@Override
	public void onClick(View v) {
		MainActivity.rightPanel.setVisibility(View.GONE);
		MainActivity.bottomPanel.setVisibility(View.VISIBLE);
		MainActivity.bottomPanel.setOnClickListener(new GuideStepThreeListener(this));
	}

}
