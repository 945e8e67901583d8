/*
 * A ViewPager whose touch interception keeps working when the base class throws
 * IllegalArgumentException or ArrayIndexOutOfBoundsException.
 */
package com.rentelix.loveplusplus.image;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that logs and swallows exceptions thrown while intercepting touch events.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// If the base class throws, false is returned, so the pager does not take the gesture and
		// the child keeps handling it.
		boolean value = false;
		try {
			value = super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			Log.e("HackyViewPager", "hacky viewpager error1");
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("HackyViewPager", "hacky viewpager error2");
		}
		return value;
	}

}
