/*
 * Page listener for the face pager: it updates the indicators and keeps the pager off its first
 * and last positions by moving one page back inward.
 */
package com.rentelix.home.forum;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.rentelix.home.R;

/*
 * ViewPager切换后，底部的点更新
 */
class FaceLayoutPageListener implements ViewPager.OnPageChangeListener {

	final SendForumLayout layout;

	FaceLayoutPageListener(SendForumLayout layout) {

		this.layout = layout;
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {



	}

	@Override
	public void onPageSelected(int position) {

		// Position 0 is always bounced away from, so page 1 maps to currentPage 0.
		layout.currentPage = position - 1;
		layout.selectIndicator(position);

		// With 5 indicators, selecting 4 moves the pager to 3 and sets indicator 3's background to
		// d2; selecting 0 moves it to 1.
		if (position == (layout.indicatorViews.size() - 1) || position == 0) {

			if (position == 0) {

				layout.viewPager.setCurrentItem(position + 1);
				((ImageView) layout.indicatorViews.get(1)).setBackgroundResource(R.drawable.d2);
			} else {
				layout.viewPager.setCurrentItem(position - 1);
				((ImageView) layout.indicatorViews.get(position - 1)).setBackgroundResource(R.drawable.d2);
			}
		}

	}

}
