/*
 * Third guide step: a click on the bottom panel hides it, reveals the left panel and attaches step
 * four with this listener passed as its predecessor.
 */
package com.rentelix.home.main;

import android.view.View;

class GuideStepThreeListener implements View.OnClickListener {
	final GuideStepTwoListener previous;

	GuideStepThreeListener(GuideStepTwoListener previousStep) {
		previous = previousStep;
	}

	@Override
	public void onClick(View v) {
		MainActivity.bottomPanel.setVisibility(View.GONE);
		MainActivity.leftPanel.setVisibility(View.VISIBLE);
		MainActivity.leftPanel.setOnClickListener(new GuideStepFourListener(this));
	}

}
