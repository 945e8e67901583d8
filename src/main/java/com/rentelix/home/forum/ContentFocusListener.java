/*
 * Focus handler for the post text field: gaining focus shows the soft keyboard and hides the face
 * and image panels, and losing focus hides the keyboard.
 */
package com.rentelix.home.forum;

import android.view.View;

class ContentFocusListener implements View.OnFocusChangeListener {
	
	final SendForumActivity activity;
	
	ContentFocusListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {

			activity.inputManager.showSoftInput(v, 0);
			activity.faceLayout.setVisibility(View.GONE);
			activity.imageLayout.setVisibility(View.GONE);
		} else {

			activity.inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
}
