/*
 * Forwards only page selection from the pager to ImageCycleView.onPageSelected, which moves the
 * dot and handles the jump back from the ends; scroll progress and state changes are ignored.
 */
package com.rentelix.home.defineview;

import android.support.v4.view.ViewPager;

class CyclePageChangeListener implements ViewPager.OnPageChangeListener {
	final ImageCycleView cycleView;

	CyclePageChangeListener(ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}

	@Override
	public void onPageSelected(int position) {
		cycleView.onPageSelected(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
