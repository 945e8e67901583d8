/*
 * Keeps the activity's page indicator in step with the selected page; scroll events are ignored.
 */
package com.rentelix.loveplusplus.image;

import android.support.v4.view.ViewPager;

import com.rentelix.home.R;

/**
 * 更新图片页标
 */
class PageChangeListener
	implements ViewPager.OnPageChangeListener
{
	final ImagePagerActivity activity;

	PageChangeListener(ImagePagerActivity imagepageractivity)
	{
		activity = imagepageractivity;
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Positions are zero-based, so position 0 of 4 pages shows as 1 of 4.
		CharSequence text = activity.getString(R.string.viewpager_indicator, position + 1 , activity.viewPager.getAdapter().getCount());
		activity.indicator.setText(text);
	}
}
