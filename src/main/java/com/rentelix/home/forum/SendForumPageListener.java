/*
 * Page listener for the activity's face pager: it updates the dots and keeps the pager off its
 * first and last positions by moving one page back inward.
 */
package com.rentelix.home.forum;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.rentelix.home.R;

/*
 * ViewPager切换后，底部的点更新
 */
class SendForumPageListener implements ViewPager.OnPageChangeListener {
	
	final SendForumActivity activity;
	
	SendForumPageListener(SendForumActivity activity){
		
		this.activity = activity;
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
		activity.currentPage = position - 1;
		activity.selectDot(position);
		
		// With 6 dots, selecting 5 moves the pager to 4 and sets dot 4's background to d2;
		// selecting 0 moves it to 1.
		if (position == (activity.dots.size() - 1) || position == 0) {
			if(position == 0){
				activity.facePager.setCurrentItem(position + 1);
				((ImageView) activity.dots.get(1)).setBackgroundResource(R.drawable.d2);
			}else{
				activity.facePager.setCurrentItem(position - 1);
				((ImageView) activity.dots.get(position - 1)).setBackgroundResource(R.drawable.d2);
			}
		}
		
	}
	

}
