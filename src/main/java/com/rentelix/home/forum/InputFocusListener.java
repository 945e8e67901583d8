/*
 * Focus handler for the detail screen's input field that shows the soft keyboard on focus and
 * hides it when focus is lost.
 */
package com.rentelix.home.forum;

import android.view.View;

class InputFocusListener implements View.OnFocusChangeListener {
	
	final ForumDetailActivity activity;
	
	InputFocusListener(ForumDetailActivity activity){
		
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		if (hasFocus) {

			activity.inputMethodManager.showSoftInput(view, 0);
		} else {

			activity.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
