/*
 * A ScrollView that claims a touch only when its own intercept logic and a gesture detector both
 * agree. The detector agrees only for scrolls that move more vertically than horizontally, so
 * sideways drags stay with child views.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
	private GestureDetector gestureDetector;
 
	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context,new  GestureListener());
		setFadingEdgeLength(0);
	}
 
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// The non-short-circuit & always calls the detector, so it sees every event, including
		// DOWN, even when super returns false. For example, distanceY 10 and distanceX 4 gives
		// true.
		return super.onInterceptTouchEvent(ev) & gestureDetector.onTouchEvent(ev);// scrollview和gesturedetector同时捕获屏幕触摸事件
	}
    class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
	     @Override
	     public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	     {
	    	 //如果Y方向的滑动大于X方向的滑动，则将事件捕获
	    	 if (Math.abs(distanceY) > Math.abs(distanceX))
	    	 {
	    		 return true;
	    	 }
	    	 return false;
	     }
    }
 
}
