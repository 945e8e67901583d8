/*
 * Touch handler for the post text field that shows the keyboard and hides the face and image
 * panels on every touch.
 */
package com.rentelix.home.forum;

import android.view.MotionEvent;
import android.view.View;

class ContentTouchListener implements View.OnTouchListener {
	
	final SendForumActivity activity;
	
	ContentTouchListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		activity.inputManager.showSoftInput(v, 0);
		activity.faceLayout.setVisibility(View.GONE);
		activity.imageLayout.setVisibility(View.GONE);
		
		// Returning false lets the field handle the touch as well.
		return false;
	}

}
