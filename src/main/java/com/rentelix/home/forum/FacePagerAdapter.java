/*
 * Pager adapter over page views that are built beforehand: each position adds its view to the
 * pager and returns that same view as its key.
 */
package com.rentelix.home.forum;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/*
 * 显示emoji数据的ViewPager的adapter
 */

public class FacePagerAdapter extends PagerAdapter {
	private List views; // 显示emoji表情数据的列表

	public FacePagerAdapter(List views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity check is enough because instantiateItem returns the view itself.
		return arg0 == arg1;
	}
	
	@Override
	public int getItemPosition(Object object) {
		// The default answer keeps the existing pages in place when the data set changes.
		return super.getItemPosition(object);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}
}
