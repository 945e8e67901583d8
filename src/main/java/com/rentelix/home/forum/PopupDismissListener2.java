/*
 * Click handler that dismisses the photo popup and clears the animation left on its layout.
 */
package com.rentelix.home.forum;

import android.view.View;

class PopupDismissListener2 implements View.OnClickListener {
	
	final SendForumActivity activity;
	
	PopupDismissListener2(SendForumActivity activity){
		
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popup.dismiss();
		activity.popupLayout.clearAnimation();
	}

}
