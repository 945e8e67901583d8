/*
 * Final guide step: a click hides MainActivity's static left panel, and no further step listener
 * is installed after it.
 */
package com.rentelix.home.main;

import android.view.View;

class GuideStepFourListener implements View.OnClickListener {
	final GuideStepThreeListener previous;

	GuideStepFourListener(GuideStepThreeListener previousStep) {
		previous = previousStep;
	}

	@Override
	public void onClick(View v) {
		MainActivity.leftPanel.setVisibility(View.GONE);
	}

}
