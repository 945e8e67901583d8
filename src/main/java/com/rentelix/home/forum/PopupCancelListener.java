/*
 * Cancel handler that dismisses the photo popup and clears the slide-in animation on its layout.
 */
package com.rentelix.home.forum;

import android.view.View;

class PopupCancelListener implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	PopupCancelListener(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.popup.dismiss();
		activity.popupLayout.clearAnimation();
	}
}
